/*
 * Builds DialogColorPickerBinding from the color picker layout root by finding each required child
 * by id. Any missing view stops with a NullPointerException that names the resource. The tab
 * layouts, alphaTitle and dialogTitle are only checked for presence and are not passed into the
 * binding. The root itself is cast to LinearLayout, so the layout's root must be one.
 */
package com.dallefen.haiker.dialog

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import databinding.DialogColorPickerBinding

internal object ColorPickerDialogBinder {
    fun bind(view: View): DialogColorPickerBinding {
        // This is a presence check only; the found view is discarded.
        ViewBindings.findChildViewById<View>(view, R.id.paletteTabLayout) as LinearLayout? ?: missingView(view, R.id.paletteTabLayout)
        val btnCancel =
            ViewBindings.findChildViewById<View>(view, R.id.btnCancel) as MaterialButton? ?: missingView(view, R.id.btnCancel)
        val swatches =
            ViewBindings.findChildViewById<View>(view, R.id.swatches) as RecyclerView? ?: missingView(view, R.id.swatches)
        val btnNoFill =
            ViewBindings.findChildViewById<View>(view, R.id.btnNoFill) as MaterialButton? ?: missingView(view, R.id.btnNoFill)
        val btnCustomColor =
            ViewBindings.findChildViewById<View>(view, R.id.btnCustomColor) as MaterialButton? ?: missingView(view, R.id.btnCustomColor)
        ViewBindings.findChildViewById<View>(view, R.id.customColorTabLayout) as LinearLayout? ?: missingView(view, R.id.customColorTabLayout)
        ViewBindings.findChildViewById<View>(view, R.id.alphaTitle) as TextView? ?: missingView(view, R.id.alphaTitle)
        val alphaSlider =
            ViewBindings.findChildViewById<View>(view, R.id.alphaSlider) as Slider? ?: missingView(view, R.id.alphaSlider)
        val selectedColorPreview =
            ViewBindings.findChildViewById<View>(view, R.id.selectedColorPreview) as View? ?: missingView(view, R.id.selectedColorPreview)
        ViewBindings.findChildViewById<View>(view, R.id.dialogTitle) as TextView? ?: missingView(view, R.id.dialogTitle)
        val btnReturn =
            ViewBindings.findChildViewById<View>(view, R.id.btnReturn) as MaterialButton? ?: missingView(view, R.id.btnReturn)
        // The arguments are positional and several share a type, so they must follow the binding
        // constructor's parameter order; swapping two buttons would compile but wire the wrong
        // view.
        return DialogColorPickerBinding(
            view as LinearLayout,
            btnCancel,
            swatches,
            btnNoFill,
            btnCustomColor,
            alphaSlider,
            selectedColorPreview,
            btnReturn
        )
    }

    /**
     * The message carries the full resource name of the missing id.
     */
    private fun missingView(view: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
