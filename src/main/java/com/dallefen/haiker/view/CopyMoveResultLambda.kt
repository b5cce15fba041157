package com.dallefen.haiker.view

import com.dallefen.haiker.model.MyMap

/**
 * The copy/move dialog's answer for a figure list: the picked figures go into [MyMap], moved when
 * the dialog's box is checked, else copied. Kind 1 is the figure list's; it is the only kind.
 */
class CopyMoveResultLambda(val fragment: MapFiguresFragment, val kind: Int) : (MyMap, Boolean) -> Unit {
    override fun invoke(map: MyMap, move: Boolean) {
        fragment.viewModel.copyFigures(fragment.requireContext(), fragment.adapter.getMapFigures(), map.id, move)
    }
}
