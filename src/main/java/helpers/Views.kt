package helpers

import android.content.res.ColorStateList
import android.location.Location
import android.view.View
import android.widget.ImageView
import com.dallefen.haiker.model.MapPoint
import extensions.gone
import extensions.visible
import extensions.visibleIf
import geo.fromLocation

/** The map screen's observer names extensions' view helpers so. */
fun View.hideView() = gone()

fun View.showView() = visible()

fun View.setVisibleIf(condition: Boolean) = visibleIf(condition)

/** Tints the image with the colour resource [colorRes]. */
fun ImageView.setTintColor(colorRes: Int) {
    imageTintList = ColorStateList.valueOf(context.getColor(colorRes))
}

/** The point of a location fix. */
fun Location.toMapPoint(): MapPoint = fromLocation(this)
