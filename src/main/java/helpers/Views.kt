package helpers

import android.content.res.ColorStateList
import android.location.Location
import android.view.View
import android.widget.ImageView
import com.dallefen.haiker.model.MapPoint
import geo.fromLocation

fun View.hideView() {
    visibility = View.GONE
}

fun View.showView() {
    visibility = View.VISIBLE
}

/** Shows the view when [condition], else takes it out of the layout. */
fun View.setVisibleIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/** Tints the image with the colour resource [colorRes]. */
fun ImageView.setTintColor(colorRes: Int) {
    imageTintList = ColorStateList.valueOf(context.getColor(colorRes))
}

/** The point of a location fix. */
fun Location.toMapPoint(): MapPoint = fromLocation(this)
