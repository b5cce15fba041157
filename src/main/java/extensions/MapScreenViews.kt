package extensions

import android.app.Activity
import android.location.Location
import android.view.View
import android.widget.TextView
import com.dallefen.haiker.model.MapPoint
import geo.fromLocation

/** Takes the view out of the layout. */
fun View.gone() {
    visibility = View.GONE
}

/** Makes the view visible. */
fun View.visible() {
    visibility = View.VISIBLE
}

/** Shows the view when [condition], else takes it out of the layout. */
fun View.visibleIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/** Shows [text], or nothing when it is null. */
fun TextView.applyText(text: String?) {
    this.text = text ?: ""
}

/** Starts the activity again with the intent it was started with. */
fun Activity.restart() {
    startActivity(intent)
    finish()
}

/** The point of a location fix. */
fun Location.toMapPoint(): MapPoint = fromLocation(this)
