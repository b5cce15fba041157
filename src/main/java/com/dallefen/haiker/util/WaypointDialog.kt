/*
 * Shows a dialog for editing a waypoint. It reads a serialized Data argument and fills in the
 * name, description, elevation, coordinates, icon and photo thumbnails. When the positive button
 * is pressed, it hands the edited values to onConfirm. Elevation is converted to the user's unit,
 * and coordinates appear in whichever of the DD, DDM, DMS or UTM layouts the preferences select.
 * The fragment owns the photo list: the delete confirmation and addPhoto change it, then redraw
 * the strip through updatePhotoList.
 */
package com.dallefen.haiker.util

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.d_2
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.DialogFactory
import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.photo.PhotoSourcePicker
import com.dallefen.haiker.util.coordinates.UtmCoordinate
import com.dallefen.haiker.vm.PurchaseViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.DialogWaypointBinding
import extensions.show
import geo.toDdm
import geo.toDms
import logging.log
import numeric.round
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import thumbnails.AddPhotoItem
import thumbnails.PhotoItem
import app.maps.ui.ItemAdapter
import java.io.Serializable
import java.text.DecimalFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class WaypointDialog : DialogFragment() {

    /**
     * Receives the name, description, elevation text, icon name and photo list, in that order.
     * Elevation arrives as the raw trimmed field text, not a number. When this is null, pressing
     * the positive button only dismisses the dialog.
     */
    var onConfirm: ((String, String, String, String, List<Photo>) -> Unit)? = null

    val purchaseViewModel: PurchaseViewModel by sharedViewModel()
    private val preferences: Preferences by inject()
    private val unitConverter: AppPreferences by inject()
    private val photoManager: PhotoManager by inject()
    private val iconHelper: ThemeManager by inject()

    private lateinit var dialogBinding: DialogWaypointBinding
    lateinit var photoSourcePicker: PhotoSourcePicker
    /**
     * Working photo list, seeded from Data.photos and changed by deletes and addPhoto. The adapter
     * receives a freshly built list rather than this one.
     */
    private val photos = arrayListOf<Photo>()
    private lateinit var photoThumbnailAdapter: ItemAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalStateException when the arguments hold no Data under "data". API 33 and
        // above use the typed getSerializable; older versions use a safe cast that gives null on a
        // type mismatch.
        val data = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable("data", Data::class.java)
            } else {
                it.getSerializable("data") as? Data
            }
        } ?: throw IllegalStateException("Data is required")
        val inflater = layoutInflater
        dialogBinding = DialogWaypointBinding.inflate(inflater)

        photos.addAll(data.photos)

        photoSourcePicker = PhotoSourcePicker(this, photoManager)
        photoThumbnailAdapter = ItemAdapter(
            action = { d_2(this, 6)() },
            callback = { toDelete: Photo, _: Int ->
                AlertDialog.Builder(requireContext())
                    .setMessage("Delete Photo?")
                    .setPositiveButton("Delete") { _, _ ->
                        photos.remove(toDelete)
                        updatePhotoList()
                    }
                    .setNegativeButton("Cancel") { _, _ -> }
                    .show()
            }
        )
        with(dialogBinding.photoThumbnails) {
            // Thumbnails scroll in a single horizontal row.
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = photoThumbnailAdapter
        }
        updatePhotoList()

        dialogBinding.waypointName.setText(data.name)

        dialogBinding.waypointDescription.setText(data.description)

        // The hint is the elevation label and the current unit joined by a comma and a space.
        dialogBinding.waypointElevationLayout.hint = String.format(
            Locale.US,
            "%s, %s",
            getString(R.string.elevation),
            preferences.elevationUnitSystem.unit
        )

        // Show elevation value: kilometers keep three decimals, meters and feet are whole numbers
        val elevationText = if (data.mapPoint.elevation.isNaN()) {
            // An unknown (NaN) elevation becomes 0.0, which the check below treats as no value.
            0.0
        } else {
            with(unitConverter) {
                convertElevation(data.mapPoint.elevation).run {
                    when(preferences.elevationUnitSystem) {
                        ElevationUnitSystem.Meters,
                        ElevationUnitSystem.Feet -> roundToInt().toDouble()
                        // Kilometres keep three decimals, e.g. 1.23456 becomes 1.235; meters and
                        // feet round to whole numbers, e.g. 1523.6 becomes 1524.0.
                        ElevationUnitSystem.Kilometers -> round(this, 3)
                    }
                }
            }
        }

        // Zero means no value, so both a NaN elevation and one that converts and rounds to 0 leave
        // the field empty. "0.###" drops trailing zeros: 1524.0 shows as "1524" and 1.200 as
        // "1.2".
        if (elevationText != 0.0) {
            dialogBinding.waypointElevation.setText(
                DecimalFormat("0.###", Config.decimalFormatSymbols).format(elevationText)
            )
        }

        // Only the layout matching the preference is made visible and filled.
        when(preferences.coordinatesSystem) {
            CoordinatesSystem.DD -> {
                with(dialogBinding.coordinatesDd) {
                    root.show()
                    // Decimal degrees are rounded to six places before being shown.
                    latitude.setText(round(data.mapPoint.latitude, 6).toString())
                    longitude.setText(round(data.mapPoint.longitude, 6).toString())
                }
            }
            CoordinatesSystem.DDM -> {
                with(dialogBinding.coordinatesDdm) {
                    root.show()
                    val ddm = DdmCoordinate(
                        toDdm(data.mapPoint.latitude, CardinalDirection.Latitude),
                        toDdm(data.mapPoint.longitude, CardinalDirection.Longitude)
                    )
                    // Any exception stops filling the remaining DDM fields and is only logged.
                    // indexOf gives -1 when the cardinal text is not among the resource entries.
                    try {
                        digree.setText(ddm.latitude.deg)
                        minutes.setText(ddm.latitude.min)
                        cardinal.setSelection(
                            resources.getStringArray(R.array.cardinal_latitude).indexOf(ddm.latitude.cardinal)
                        )
                        digreeLong.setText(ddm.longitude.deg)
                        minutesLong.setText(ddm.longitude.min)
                        cardinalLong.setSelection(
                            resources.getStringArray(R.array.cardinal_longitude).indexOf(ddm.longitude.cardinal)
                        )
                    } catch (e: Exception) { e.log() }
                }
            }
            CoordinatesSystem.DMS -> {
                with(dialogBinding.coordinatesDms) {
                    root.show()
                    val dms = DmsCoordinate(
                        toDms(data.mapPoint.latitude, CardinalDirection.Latitude),
                        toDms(data.mapPoint.longitude, CardinalDirection.Longitude)
                    )
                    // Same filling as DDM with an extra seconds field; a failure leaves the later
                    // fields unset and is logged.
                    try {
                        digree.setText(dms.latitude.deg)
                        minutes.setText(dms.latitude.min)
                        seconds.setText(dms.latitude.sec)
                        cardinal.setSelection(
                            resources.getStringArray(R.array.cardinal_latitude).indexOf(dms.latitude.cardinal)
                        )
                        digreeLong.setText(dms.longitude.deg)
                        minutesLong.setText(dms.longitude.min)
                        secondsLong.setText(dms.longitude.sec)
                        cardinalLong.setSelection(
                            resources.getStringArray(R.array.cardinal_longitude).indexOf(dms.longitude.cardinal)
                        )
                    } catch (e: Exception) { e.log() }
                }
            }
            CoordinatesSystem.UTM -> {
                with(dialogBinding.coordinatesUtm) {
                    root.show()
                    // UTM is computed from latitude and longitude; the zone and band text, easting
                    // and northing go to separate fields.
                    val utm = UtmCoordinate.init(
                        data.mapPoint.latitude,
                        data.mapPoint.longitude
                    )
                    try {
                        utmBand.setText(utm.meta.string())
                        utmE.setText(utm.easting.print())
                        utmN.setText(utm.northing.print())
                    } catch (e: Exception) { e.log() }
                }
            }
        }

        // A mutable holder lets both the icon picker and the confirm handler read and replace the
        // chosen icon. It starts from Data's icon or, when that is null, the preference default.
        val waypointIcon = Ref.ObjectRef<String>().also {
            it.element = data.waypointIcon ?: preferences.getDefaultWaypointIcon()
        }

        dialogBinding.waypointIconImage.setImageBitmap(
            IconBitmaps.createIconBitmap(
                requireContext(),
                waypointIcon.element,
                getString(R.string.waypoint)))

        dialogBinding.waypointIconButton.setOnClickListener {
            // The picker gets the current icon and the pro status. A selection updates both the
            // holder and the preview, so confirming sends the latest pick.
            DialogFactory.newChangeIconDialog(waypointIcon.element, purchaseViewModel.billing.isPro()).apply { onIconSelected = { icon ->
                waypointIcon.element = icon
                dialogBinding.waypointIconImage.setImageBitmap(
                    IconBitmaps.createIconBitmap(requireContext(), icon, getString(R.string.waypoint))
                )
            } }.show(childFragmentManager, null)
        }

        return MaterialAlertDialogBuilder(requireContext()).run {
            setView(dialogBinding.root)
            setTitle(data.title)
            // Uses the ok string when Data gives no button text. Both buttons start without
            // listeners.
            setPositiveButton(data.positiveButtonText ?: getString(R.string.ok), null)
            setNegativeButton(getString(R.string.cancel), null)
        }.create().also { dialog ->
            // The positive button is wired after showing so the dialog closes only once the result is delivered
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    // The photos are passed as a new ArrayList, so later changes to the working
                    // list do not alter the delivered one.
                    onConfirm?.invoke(
                        dialogBinding.waypointName.text.toString().trim(),
                        dialogBinding.waypointDescription.text.toString().trim(),
                        dialogBinding.waypointElevation.text.toString().trim(),
                        waypointIcon.element,
                        ArrayList(photos)
                    )
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Only valid after onCreateDialog: the adapter and binding are lateinit and would throw before
     * then.
     */
    fun addPhoto(photo: Photo) { photos.add(photo); updatePhotoList() }

    private fun updatePhotoList() {
        // The list is typed Any because it mixes the add tile and photo items.
        val currentList = ArrayList<Any>()
        val addButton = AddPhotoItem

        // The add tile always comes first, so the photos start at position 1 and an empty photo
        // list still shows the tile.
        currentList.add(addButton)
        currentList.addAll(photos.map { PhotoItem(it) })
        photoThumbnailAdapter.submitList(currentList)
        // The strip is made visible on every update, including when the list holds only the add
        // tile.
        dialogBinding.photoThumbnails.visibility = View.VISIBLE
    }

    /**
     * Travels as a Serializable fragment argument; mapPoint is the only field without a default,
     * so callers must always supply it.
     */
    @Keep
    data class Data(
        val title: String = "",
        val name: String = "",
        val description: String = "",
        val waypointIcon: String? = null,
        val mapPoint: MapPoint,
        val positiveButtonText : String? = null,
        val photos: List<Photo> = emptyList()
    ): Serializable
}
