/*
 * Inflates dialog_waypoint and holds the waypoint dialog's views, including one nested group of
 * coordinate fields for each coordinate system. inflate first finds each group's root and then
 * looks its fields up inside that group.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.requireChild
import com.google.android.material.textfield.TextInputLayout

/** The views of dialog_waypoint, with one group of coordinate fields per coordinate system. */
class DialogWaypointBinding(
    val root: View,
    val photoThumbnails: RecyclerView,
    val waypointName: EditText,
    val waypointDescription: EditText,
    val waypointElevation: EditText,
    val waypointElevationLayout: TextInputLayout,
    val waypointIconImage: ImageView,
    val waypointIconButton: Button,
    val coordinatesDd: Dd,
    val coordinatesDdm: Ddm,
    val coordinatesDms: Dms,
    val coordinatesUtm: Utm,
) {
    /**
     * Decimal degrees: one field for latitude and one for longitude.
     */
    class Dd(val root: View, val latitude: EditText, val longitude: EditText)

    /**
     * Degrees and decimal minutes, with a spinner for the cardinal direction; the fields without
     * "Long" hold latitude and the "Long" fields longitude.
     */
    class Ddm(
        val root: View, val digree: EditText, val minutes: EditText, val cardinal: Spinner,
        val digreeLong: EditText, val minutesLong: EditText, val cardinalLong: Spinner,
    )

    /**
     * Degrees, minutes and seconds, laid out like Ddm with an added seconds field for each axis.
     */
    class Dms(
        val root: View, val digree: EditText, val minutes: EditText, val seconds: EditText, val cardinal: Spinner,
        val digreeLong: EditText, val minutesLong: EditText, val secondsLong: EditText, val cardinalLong: Spinner,
    )

    /**
     * UTM zone band, easting and northing.
     */
    class Utm(val root: View, val utmBand: EditText, val utmE: EditText, val utmN: EditText)

    companion object {
        fun inflate(inflater: LayoutInflater): DialogWaypointBinding {
            val view = inflater.inflate(R.layout.dialog_waypoint, null, false)
            // Ddm and Dms use the same ids (digree, minutes, cardinal and their Long forms), so
            // their fields are searched within each group's root; searching from the dialog root
            // could return the other group's views.
            val dd = view.requireChild<View>(R.id.coordinatesDd)
            val ddm = view.requireChild<View>(R.id.coordinatesDdm)
            val dms = view.requireChild<View>(R.id.coordinatesDms)
            val utm = view.requireChild<View>(R.id.coordinatesUtm)
            // Apart from the groups, each view is looked up from the dialog root, in the order of
            // the constructor's parameters.
            return DialogWaypointBinding(
                view,
                view.requireChild(R.id.photoThumbnails),
                view.requireChild(R.id.waypointName),
                view.requireChild(R.id.waypointDescription),
                view.requireChild(R.id.waypointElevation),
                view.requireChild(R.id.waypointElevationLayout),
                view.requireChild(R.id.waypointIconImage),
                view.requireChild(R.id.waypointIconButton),
                Dd(dd, dd.requireChild(R.id.latitude), dd.requireChild(R.id.longitude)),
                Ddm(
                    ddm, ddm.requireChild(R.id.digree), ddm.requireChild(R.id.minutes), ddm.requireChild(R.id.cardinal),
                    ddm.requireChild(R.id.digreeLong), ddm.requireChild(R.id.minutesLong), ddm.requireChild(R.id.cardinalLong),
                ),
                Dms(
                    dms, dms.requireChild(R.id.digree), dms.requireChild(R.id.minutes), dms.requireChild(R.id.seconds),
                    dms.requireChild(R.id.cardinal), dms.requireChild(R.id.digreeLong), dms.requireChild(R.id.minutesLong),
                    dms.requireChild(R.id.secondsLong), dms.requireChild(R.id.cardinalLong),
                ),
                Utm(utm, utm.requireChild(R.id.utmBand), utm.requireChild(R.id.utmE), utm.requireChild(R.id.utmN)),
            )
        }
    }
}
