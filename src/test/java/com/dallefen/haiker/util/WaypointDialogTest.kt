/*
 * Opens WaypointDialog under different coordinate systems and elevation units, and checks both
 * what it shows and what it returns on confirm. open stores the two preferences before showing the
 * dialog and returns the dialog window's decor view. text reads a field inside a given group,
 * because the coordinate layouts reuse the same field ids.
 */
package com.dallefen.haiker.util

import android.view.View
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.dialog.ChangeIconDialog
import com.dallefen.haiker.dialog.DialogHost
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WaypointDialogTest {
    private val context = RuntimeEnvironment.getApplication()
    private val preferences = Preferences(context)
    /**
     * The latitude has seven decimals, so the test can check rounding to six in DD.
     */
    private val point = MapPoint(47.1234567, -8.5, 1234.56)


    private fun open(system: CoordinatesSystem, unit: ElevationUnitSystem, data: WaypointDialog.Data = WaypointDialog.Data(mapPoint = point)): View {
        preferences.coordinatesSystem = system
        preferences.elevationUnitSystem = unit
        val dialog = WaypointDialog().apply { arguments = android.os.Bundle().apply { putSerializable("data", data) } }
        DialogHost.show(dialog)
        return dialog.dialog!!.window!!.decorView
    }

    private fun View.text(group: Int, field: Int) = findViewById<View>(group).findViewById<android.widget.TextView>(field).text.toString()

    @Test
    fun showsThePointInEachSystemAndUnit() {
        open(CoordinatesSystem.DD, ElevationUnitSystem.Feet).run {
            // 1234.56 m / 0.3048 = 4050.4 ft, shown as 4050.
            assertEquals("4050", text(R.id.waypointElevationLayout, R.id.waypointElevation))
            assertEquals("Elevation, ft", findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.waypointElevationLayout).hint)
            // The latitude rounds to six decimals, while the longitude shows as -8.5 with no
            // padding.
            assertEquals(listOf("47.123457", "-8.5"), listOf(text(R.id.coordinatesDd, R.id.latitude), text(R.id.coordinatesDd, R.id.longitude)))
        }
        open(CoordinatesSystem.DDM, ElevationUnitSystem.Kilometers).run {
            assertEquals("1.235", text(R.id.waypointElevationLayout, R.id.waypointElevation))
            // 0.1234567° × 60 = 7.407 minutes, and −8.5 becomes 8° 30.000' with W chosen in the
            // spinner.
            assertEquals(listOf("47", "07.407", "8", "30.000"), listOf(R.id.digree, R.id.minutes, R.id.digreeLong, R.id.minutesLong).map { text(R.id.coordinatesDdm, it) })
            assertEquals("W", findViewById<View>(R.id.coordinatesDdm).findViewById<android.widget.Spinner>(R.id.cardinalLong).selectedItem)
        }
        open(CoordinatesSystem.DMS, ElevationUnitSystem.Meters).run {
            assertEquals("1235", text(R.id.waypointElevationLayout, R.id.waypointElevation))
            // Of the 7.4074 minutes, the remaining 0.4074 × 60 gives 24.4 seconds.
            assertEquals(listOf("47", "7", "24.4"), listOf(R.id.digree, R.id.minutes, R.id.seconds).map { text(R.id.coordinatesDms, it) })
        }
        open(CoordinatesSystem.UTM, ElevationUnitSystem.Meters).run {
            // Longitude −8.5 is in zone 29 and latitude 47 is in band T, and the DD layout is
            // hidden.
            assertEquals("29T", text(R.id.coordinatesUtm, R.id.utmBand))
            assertEquals(View.GONE, findViewById<View>(R.id.coordinatesDd).visibility)
        }
    }

    @Test
    fun returnsTheEditedFieldsTheIconAndTheKeptPhotos() {
        val photos = listOf(Photo("a", "/a.jpg", "/a_t.jpg"), Photo("b", "/b.jpg", "/b_t.jpg"))
        val dialog = WaypointDialog().apply {
            arguments = android.os.Bundle().apply {
                // The point has no elevation (NaN), and the dialog gets two photos, a and b.
                putSerializable("data", WaypointDialog.Data(name = "Hut", waypointIcon = "icons/basic/pin.png", mapPoint = point.copy(elevation = Double.NaN), photos = photos))
            }
        }
        var result: List<Any>? = null
        dialog.onConfirm = { name, description, elevation, icon, kept -> result = listOf(name, description, elevation, icon, kept) }
        DialogHost.show(dialog)
        val view = dialog.dialog!!.window!!.decorView
        // No elevation leaves the field blank.
        assertEquals("", view.text(R.id.waypointElevationLayout, R.id.waypointElevation))
        // The spaces around the text are trimmed in the result.
        view.findViewById<android.widget.EditText>(R.id.waypointDescription).setText(" Open in summer ")
        // The elevation comes back as the typed text, not as a number.
        view.findViewById<android.widget.EditText>(R.id.waypointElevation).setText("812")

        // The icon button opens ChangeIconDialog as the dialog's only child fragment, and the test
        // invokes its callback directly with the new icon.
        view.findViewById<View>(R.id.waypointIconButton).performClick()
        DialogHost.idle()
        (dialog.childFragmentManager.fragments.single() as ChangeIconDialog).onIconSelected!!("icons/basic/square.png")

        // Tapping a thumbnail asks before deleting that photo (the strip starts with the add cell).
        val strip = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.photoThumbnails)
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST))
        strip.layout(0, 0, 1080, strip.measuredHeight)
        // Position 1 holds photo a, and confirming the prompt removes it, so only b is kept.
        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        DialogHost.idle()

        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("Hut", "Open in summer", "812", "icons/basic/square.png", listOf(photos[1])), result)
    }
}
