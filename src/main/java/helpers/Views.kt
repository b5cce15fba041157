package helpers

import android.content.res.ColorStateList
import android.widget.ImageView

/** Tints the image with the colour resource [colorRes]. */
fun ImageView.setTintColor(colorRes: Int) {
    imageTintList = ColorStateList.valueOf(context.getColor(colorRes))
}
