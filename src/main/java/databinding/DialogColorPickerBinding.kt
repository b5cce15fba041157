package databinding

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider

/** The views of dialog_color_picker that the colour picker uses (bound by ColorPickerDialogBinder). */
class DialogColorPickerBinding(
    val root: LinearLayout,
    val btnCancel: MaterialButton,
    val swatches: RecyclerView,
    val btnNoFill: MaterialButton,
    val btnCustomColor: MaterialButton,
    val alphaSlider: Slider,
    val selectedColorPreview: View,
    val btnReturn: MaterialButton,
)
