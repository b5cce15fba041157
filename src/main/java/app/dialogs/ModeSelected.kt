/*
 * A value that carries the marking mode picked in the bottom sheet; MarkingModeClickListener
 * passes it to the sheet's viewModel callback.
 */
package app.dialogs

import com.dallefen.haiker.creator.models.MarkingMode

data class ModeSelected(val mode: MarkingMode)
