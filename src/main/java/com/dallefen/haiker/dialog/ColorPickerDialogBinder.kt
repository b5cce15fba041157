package com.dallefen.haiker.dialog

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.google.android.gms.internal.measurement.F1_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import databinding.DialogColorPickerBinding

internal object ColorPickerDialogBinder {
    fun bind(view: View): DialogColorPickerBinding {
        F1_2.i(view, R.id.paletteTabLayout) as LinearLayout? ?: missingView(view, R.id.paletteTabLayout)
        val btnCancel =
            F1_2.i(view, R.id.btnCancel) as MaterialButton? ?: missingView(view, R.id.btnCancel)
        val swatches =
            F1_2.i(view, R.id.swatches) as RecyclerView? ?: missingView(view, R.id.swatches)
        val btnNoFill =
            F1_2.i(view, R.id.btnNoFill) as MaterialButton? ?: missingView(view, R.id.btnNoFill)
        val btnCustomColor =
            F1_2.i(view, R.id.btnCustomColor) as MaterialButton? ?: missingView(view, R.id.btnCustomColor)
        F1_2.i(view, R.id.customColorTabLayout) as LinearLayout? ?: missingView(view, R.id.customColorTabLayout)
        F1_2.i(view, R.id.alphaTitle) as TextView? ?: missingView(view, R.id.alphaTitle)
        val alphaSlider =
            F1_2.i(view, R.id.alphaSlider) as Slider? ?: missingView(view, R.id.alphaSlider)
        val selectedColorPreview =
            F1_2.i(view, R.id.selectedColorPreview) as View? ?: missingView(view, R.id.selectedColorPreview)
        F1_2.i(view, R.id.dialogTitle) as TextView? ?: missingView(view, R.id.dialogTitle)
        val btnReturn =
            F1_2.i(view, R.id.btnReturn) as ImageButton? ?: missingView(view, R.id.btnReturn)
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

    private fun missingView(view: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
