package app.dialogs

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dallefen.haiker.dialog.ColorPickerDialog
import com.dallefen.haiker.dialog.InteractiveColorBoardView
import com.google.android.gms.internal.measurement.F1_2
import databinding.ViewBindingPair

/**
 * Action 0 reports color 0, 1 reports the adjusted shade, 2 closes without a callback, and any
 * other value toggles adjustment mode.
 */
class ColorPickerClickListener(private val dialog: ColorPickerDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                dialog.onColorSelected?.invoke(0)
                dialog.k()
            }
            1 -> {
                val color = dialog.adjustColor(dialog.getBinding().shadeSlider.value, dialog.currentComplement)
                dialog.onColorSelected?.invoke(color)
                dialog.k()
            }
            2 -> {
                dialog.k()
            }
            else -> {
                // previewPending is true while the adjustment board is shown instead of the grid.
                if (dialog.previewPending) {
                    // Leave adjustment mode
                    dialog.getBinding().colorGrid.setVisibility(View.VISIBLE)
                    (dialog.colorListener?.first as LinearLayout?)?.setVisibility(View.GONE)
                    dialog.getBinding().toggleIcon.setImageResource(2131231002)
                    dialog.previewPending = false
                } else {
                    // Switch to adjustment mode
                    if (dialog.colorListener == null) {
                        val inflated = dialog.getLayoutInflater().inflate(
                            2131493100,
                            dialog.getBinding().container,
                            false
                        )
                        // If the layout lacks the board view, this throws with that view's
                        // resource name.
                        val colorBoard = F1_2.i(inflated, 2131296442) as InteractiveColorBoardView?
                            ?: throw NullPointerException("Missing required view with ID: " + inflated.getResources().getResourceName(2131296442))
                        dialog.colorListener = ViewBindingPair(inflated as LinearLayout, colorBoard)
                    }

                    val boardView: View = dialog.colorListener!!.first as LinearLayout
                    (dialog.colorListener!!.second as InteractiveColorBoardView).setOnColorChanged(ColorPickerCallback(dialog, 1))
                    (dialog.colorListener!!.second as InteractiveColorBoardView).setIndicatorFromColor(dialog.currentComplement)
                    dialog.updatePreview()

                    dialog.getBinding().colorGrid.setVisibility(View.GONE)
                    // addView throws if the view already has a parent, so the reused board is
                    // added only once, right after colorGrid.
                    if (boardView.getParent() == null) {
                        (dialog.getBinding().container as ViewGroup).addView(
                            boardView,
                            (dialog.getBinding().container as ViewGroup).indexOfChild(dialog.getBinding().colorGrid) + 1
                        )
                    }
                    boardView.setVisibility(View.VISIBLE)

                    dialog.getBinding().toggleIcon.setImageResource(2131230965)
                    dialog.previewPending = true
                }
            }
        }
    }
}
