/*
 * Drives MapPickerDialog and ButtonMapPickerDialog through DialogHost with the same two maps. The
 * pick helper selects a spinner row, clicks the positive button and idles the host before anything
 * is asserted. The first test expects the chosen map paired with the checkbox state. The second
 * expects one dialog to report MapSelected and another to report ImportRequest from its extra
 * button and then be gone.
 */
package app.dialogs

import android.os.Bundle
import android.widget.CheckBox
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.DialogHost
import com.dallefen.haiker.model.MyMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pickers.ImportRequest

@RunWith(RobolectricTestRunner::class)
class MapPickerDialogTest {
    private val maps = arrayListOf(MyMap(1, "Alps"), MyMap(2, "Coast"))
    /**
     * Both dialogs get this one bundle, with the list stored as a Serializable under the key maps.
     */
    private val mapsArgument = Bundle().apply { putSerializable("maps", maps) }

    private fun AlertDialog.pick(position: Int) {
        findViewById<Spinner>(R.id.pickerSpinner)!!.setSelection(position)
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        DialogHost.idle()
    }

    @Test
    fun mapPickerReturnsTheChosenMapAndTheMoveFlag() {
        var chosen: Pair<MyMap, Boolean>? = null
        val picker = DialogHost.show(MapPickerDialog().apply { arguments = mapsArgument; onMapSelected = { map, move -> chosen = map to move } })
        val dialog = picker.dialog as AlertDialog
        // The checkbox is set before the pick, so true is the move flag expected in the pair.
        dialog.findViewById<CheckBox>(R.id.pickerCheckBox)!!.isChecked = true
        dialog.pick(1)

        assertEquals(maps[1] to true, chosen)
    }

    @Test
    fun buttonPickerReturnsTheChosenMapOrAnImportRequest() {
        val events = mutableListOf<PickerEvent>()
        val picker = DialogHost.show(ButtonMapPickerDialog().apply { arguments = mapsArgument; importAction = { events += it } })
        (picker.dialog as AlertDialog).pick(0)
        val second = DialogHost.show(ButtonMapPickerDialog().apply { arguments = mapsArgument; importAction = { events += it } })
        (second.dialog as AlertDialog).findViewById<android.view.View>(R.id.pickerButton)!!.performClick()
        DialogHost.idle()

        assertEquals(listOf(MapSelected(maps[0]), ImportRequest), events)
        // Only the second dialog is checked: after its import button is clicked it must no longer
        // be added.
        assertFalse(second.isAdded)
    }
}
