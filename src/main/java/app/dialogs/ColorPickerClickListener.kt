/*
 * Handles the color picker dialog's buttons, with the action code fixed at construction deciding
 * what a click does. Codes 0, 1 and 2 dismiss the dialog: 0 reports color 0, 1 reports the
 * selected color run through applyAlpha with the slider value, and 2 reports nothing. Any other
 * code toggles between the swatch grid and a color board, and pendingPreview records which of the
 * two is showing. The board is inflated on first use and cached in colorListener for later
 * toggles.
 */
package app.dialogs

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dallefen.haiker.dialog.ColorPickerDialog
import com.dallefen.haiker.dialog.InteractiveColorBoardView
import androidx.viewbinding.ViewBindings
import databinding.ViewBindingPair

class ColorPickerClickListener(private val dialog: ColorPickerDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                dialog.onColorSelected?.invoke(0)
                dialog.dismiss()
            }
            1 -> {
                val color = dialog.applyAlpha(dialog.binding.alphaSlider.value, dialog.selectedColor)
                dialog.onColorSelected?.invoke(color)
                dialog.dismiss()
            }
            2 -> {
                dialog.dismiss()
            }
            else -> {
                if (dialog.pendingPreview) {
                    // Leave adjustment mode
                    dialog.binding.swatches.setVisibility(View.VISIBLE)
                    (dialog.colorListener?.first as LinearLayout?)?.setVisibility(View.GONE)
                    dialog.binding.btnCustomColor.setIconResource(2131231002)
                    dialog.pendingPreview = false
                } else {
                    // Switch to adjustment mode
                    if (dialog.colorListener == null) {
                        // Inflated with attachToRoot false so the board can be inserted at a
                        // chosen index below; the lookup throws if the layout lacks the board
                        // view, naming the missing resource.
                        val inflated = dialog.getLayoutInflater().inflate(
                            2131493100,
                            dialog.binding.root,
                            false
                        )
                        val colorBoard = ViewBindings.findChildViewById<View>(inflated, 2131296442) as InteractiveColorBoardView?
                            ?: throw NullPointerException("Missing required view with ID: " + inflated.getResources().getResourceName(2131296442))
                        dialog.colorListener = ViewBindingPair(inflated as LinearLayout, colorBoard)
                    }

                    // The listener is reassigned on every entry so board changes update
                    // selectedColor and the preview, and the indicator is moved to the current
                    // color first.
                    val boardView: View = dialog.colorListener!!.first as LinearLayout
                    (dialog.colorListener!!.second as InteractiveColorBoardView).onColorChanged = { dialog.selectedColor = it; dialog.updatePreview() }
                    (dialog.colorListener!!.second as InteractiveColorBoardView).setIndicatorFromColor(dialog.selectedColor)
                    dialog.updatePreview()

                    dialog.binding.swatches.setVisibility(View.GONE)
                    // A cached board keeps its parent after the first toggle, and adding a view
                    // that already has a parent would throw, so it is inserted only once, directly
                    // after the swatches.
                    if (boardView.getParent() == null) {
                        (dialog.binding.root as ViewGroup).addView(
                            boardView,
                            (dialog.binding.root as ViewGroup).indexOfChild(dialog.binding.swatches) + 1
                        )
                    }
                    boardView.setVisibility(View.VISIBLE)

                    dialog.binding.btnCustomColor.setIconResource(2131230965)
                    dialog.pendingPreview = true
                }
            }
        }
    }
}
