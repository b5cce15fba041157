/*
 * Lets the user pick a color from a palette resource or from a hue/value board, set its opacity
 * with a slider, and report the result through onColorSelected. onCreate reads the arguments and
 * derives the opacity percentage. onViewCreated loads the palette, snaps the selected color to a
 * palette entry, then builds the swatch grid and slider and wires the buttons. selectedColor is
 * shared state written by swatch taps and by the board, and updatePreview combines it with the
 * slider value.
 */
package com.dallefen.haiker.dialog

import androidx.appcompat.app.AppCompatDialogFragment
import com.dallefen.haiker.R
import databinding.ViewBindingPair
import app.dialogs.ColorSwatchAdapter
import app.dialogs.DialogFactory
import util.viewBinding
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.math.max
import kotlin.math.round

class ColorPickerDialog : AppCompatDialogFragment(R.layout.dialog_color_picker) {
    val binding by viewBinding(ColorPickerDialogBinder::bind)

    /**
     * Set on each custom-color click and cleared in the same block, so a new board always places
     * its indicator at the current selectedColor.
     */
    var pendingPreview = false
    private var alphaPercent: Int = 100
    /**
     * Opaque black until arguments override it.
     */
    var selectedColor = 0xFF000000.toInt()
    private var allowNoFill: Boolean = false
    private var colorsResId: Int = R.array.palette
    var onColorSelected: ((Int) -> Unit)? = null
    var colorListener: ViewBindingPair? = null

    companion object {
        fun newColorPickerDialog(selectedColor: Int, title: Int, allowNoFill: Boolean) =
            DialogFactory.newColorPickerDialog(selectedColor, title, allowNoFill)
        fun new(selectedColor: Int, title: Int, allowNoFill: Boolean) = newColorPickerDialog(selectedColor, title, allowNoFill)
    }

    /**
     * The percentage maps to 0–255 with truncation, for example 50 gives 127.5 and then 127. When
     * no-fill is allowed, full opacity becomes 254, so an opaque pick never returns alpha 255 in
     * that mode.
     */
    fun applyAlpha(alphaPercent: Float, baseColor: Int): Int {
        val alpha = (alphaPercent / 100f * 255f).toInt().coerceAtMost(255)
        val finalAlpha =
                if (allowNoFill && alpha == 255) {
                    254
                } else {
                    alpha
                }
        return Color.argb(
                finalAlpha,
                Color.red(baseColor),
                Color.green(baseColor),
                Color.blue(baseColor),
        )
    }

    fun updatePreview() {
        // Reads the slider's live value, so the slider must already be set up when this runs.
        val px = applyAlpha(binding.alphaSlider.value, selectedColor)
        binding.selectedColorPreview.setBackgroundColor(px)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            selectedColor = args.getInt("selected_color")
            allowNoFill = args.getBoolean("allow_no_fill", false)
            colorsResId = args.getInt("colors_res", R.array.palette)
            // Example: alpha 0x80 (128) gives 128 / 255 * 100 = 50.2, which truncates to 50.
            alphaPercent = (Color.alpha(selectedColor) / 255f * 100f).toInt().coerceAtMost(100)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // --- Load palette from XML ---
        val typedArray = resources.obtainTypedArray(colorsResId)
        // Palette entries that cannot be read as colors fall back to opaque black.
        val colors = IntArray(typedArray.length()) { index -> typedArray.getColor(index, 0xFF000000.toInt()) }
        typedArray.recycle()

        // --- Ensure selectedColor is valid and has full opacity ---
        val alphaBase = 0xFF
        // Alpha is forced to 0xFF so the palette lookup compares RGB only; opacity is carried
        // separately by the slider.
        val colorWithFullOpacity =
                Color.argb(
                        alphaBase,
                        Color.red(selectedColor),
                        Color.green(selectedColor),
                        Color.blue(selectedColor),
                )

        // If not in palette, find closest match
        selectedColor =
                colors.firstOrNull {
                    // The first pass looks for an exact RGB match; the palette entry found,
                    // including its own alpha, replaces selectedColor.
                    val c = Color.argb(alphaBase, Color.red(it), Color.green(it), Color.blue(it))
                    c == colorWithFullOpacity
                } ?: colors.minByOrNull { c ->
                    val dr = Color.red(c) - Color.red(colorWithFullOpacity)
                    val dg = Color.green(c) - Color.green(colorWithFullOpacity)
                    val db = Color.blue(c) - Color.blue(colorWithFullOpacity)
                    dr * dr + dg * dg + db * db
                } ?: colors.first()

        // --- Setup swatches RecyclerView ---
        val displayMetrics = requireContext().resources.displayMetrics
        val itemSize = 64f
        // Each swatch gets 64dp of width, with at least 4 columns; 1080 px at density 2.625 gives
        // 1080 / 168 = 6.4, so 6 columns.
        val columns = max(
            4,
            displayMetrics.widthPixels.div(itemSize * displayMetrics.density).toInt(),
        )
        binding.swatches.layoutManager = GridLayoutManager(requireContext(), columns)
        // A swatch tap only changes selectedColor and the preview; nothing is reported until
        // Return.
        binding.swatches.adapter = ColorSwatchAdapter(
            colors = colors.toList(),
            selectedColor = selectedColor,
            listener = { color ->
                selectedColor = color
                updatePreview()
            },
        )

        // --- Alpha slider setup ---
        val stepSize = binding.alphaSlider.stepSize.takeIf { it > 0f } ?: 1f
        val minValue = binding.alphaSlider.valueFrom
        val maxValue = binding.alphaSlider.valueTo

        // Snaps the opacity onto the slider's step grid, which the Material Slider requires of its
        // value; for example, with start 0 and step 5, a value of 52 gives 10.4 steps, rounded to
        // 10, so the slider is set to 50.
        val initialValue =
                if (stepSize > 0f) {
                    val steps = round((alphaPercent - minValue) / stepSize)
                    (minValue + (steps * stepSize)).coerceIn(minValue, maxValue)
                } else {
                    alphaPercent.toFloat().coerceIn(minValue, maxValue)
                }

        binding.alphaSlider.value = initialValue
        // Every slider move recomputes the preview from the current selectedColor.
        binding.alphaSlider.addOnChangeListener { _, _, _ -> updatePreview() }

        // --- No-fill button ---
        binding.btnNoFill.visibility = if (allowNoFill) View.VISIBLE else View.GONE
        binding.btnNoFill.setOnClickListener {
            // No-fill reports 0, fully transparent black, and skips the slider.
            onColorSelected?.invoke(0)
            dismiss()
        }
        binding.btnReturn.setOnClickListener {
            // Return reports the selected RGB combined with the slider's opacity.
            onColorSelected?.invoke(applyAlpha(binding.alphaSlider.value, selectedColor))
            dismiss()
        }
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnCustomColor.setOnClickListener {
            pendingPreview = true
            // A new board is created on each click, and its onColorChanged writes straight into
            // selectedColor.
            val pickerUI =
                    InteractiveColorBoardView(requireContext(), null).apply {
                        onColorChanged = { color ->
                            selectedColor = color
                            updatePreview()
                        }

                        // If a color was already selected, position indicator there
                        if (pendingPreview) {
                            pendingPreview = false
                            // The view has no size yet at this point, so the board keeps the color
                            // as pending until its first layout.
                            setIndicatorFromColor(selectedColor)
                        }
                    }

            // OK on the board reports the color and closes the whole picker; closing the board any
            // other way keeps its last color as selectedColor.
            MaterialAlertDialogBuilder(requireContext())
                    .setView(pickerUI)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        onColorSelected?.invoke(applyAlpha(binding.alphaSlider.value, selectedColor))
                        dismiss()
                    }
                    .show()
        }
        // Shows the initial preview once the slider value and selectedColor are both final.
        updatePreview()
    }
}
