/*
 * Shows the track or area editor as a dialog fragment built from the serialized Data argument.
 * onCreateDialog copies the argument's photos and colour into fields, which the photo strip, the
 * colour picker and addPhoto then change. OK hands the trimmed texts, the colour and a copy of the
 * photo list to onSaveListener. After each photo change the strip is redrawn through
 * updatePhotoList.
 */
package com.dallefen.haiker.util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.d_2
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.DialogFactory
import com.dallefen.haiker.R
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.photo.PhotoSourcePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import com.dallefen.haiker.vm.PurchaseViewModel
import databinding.DialogTrackBinding
import thumbnails.AddPhotoItem
import thumbnails.PhotoItem
import app.maps.ui.ItemAdapter
import java.io.Serializable

/**
 * Names a new track or area, or edits one: name, description, colour and photos (adding photos is
 * Pro). OK reports them through onSaveListener.
 */
class TrackDialog : DialogFragment() {

    /** Name, description, colour and the photo list; nothing is delivered if this is unset. */
    var onSaveListener: ((String, String, Int, List<Photo>) -> Any?)? = null

    val purchaseViewModel: PurchaseViewModel by activityViewModel()
    private val photoManager: PhotoManager by inject()
    /**
     * Set in onCreateDialog; reading it before then throws.
     */
    lateinit var photoSourcePicker: PhotoSourcePicker

    private lateinit var binding: DialogTrackBinding
    /**
     * The dialog's working photo list; the adapter's callback, addPhoto and OK all read or change
     * it.
     */
    private val photos = arrayListOf<Photo>()
    private lateinit var photoAdapter: ItemAdapter
    private var color = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val data = requireArguments().getSerializable("data") as Data
        binding = DialogTrackBinding.inflate(layoutInflater)
        photos.addAll(data.photos)
        color = data.dialogColor
        photoSourcePicker = PhotoSourcePicker(this, photoManager)
        // The adapter's callback drops the given photo from the working list and redraws the
        // strip.
        photoAdapter = ItemAdapter(
            action = { d_2(this, 5)() },
            callback = { photo: Photo, _: Int -> photos.remove(photo); updatePhotoList() }
        )
        binding.photoThumbnails.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.photoThumbnails.adapter = photoAdapter
        updatePhotoList()

        binding.trackName.setText(data.name)
        binding.trackDescription.setText(data.description)
        binding.trackColor.setBackgroundColor(color)
        binding.trackColor.setOnClickListener {
            // The last flag tells the picker whether the figure is an area; a picked colour is
            // kept for OK and shown on the swatch at once.
            DialogFactory.newColorPickerDialog(color, R.string.color_picker_title, data.type == FigureType.Area).apply {
                onColorSelected = { picked -> color = picked; this@TrackDialog.binding.trackColor.setBackgroundColor(picked) }
            }.show(childFragmentManager, null)
        }

        // OK always closes the dialog and never checks that the name is filled, so an empty name
        // is delivered as an empty string. Photos go out as a copy, so later changes to the
        // working list do not reach the listener.
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(data.dialogTitle)
            .setView(binding.root)
            .setPositiveButton(R.string.ok) { _, _ ->
                onSaveListener?.invoke(
                    binding.trackName.text.toString().trim(),
                    binding.trackDescription.text.toString().trim(),
                    color,
                    ArrayList(photos)
                )
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    fun addPhoto(photo: Photo) { photos.add(photo); updatePhotoList() }

    private fun updatePhotoList() {
        // The add-photo tile always comes first, then one item per photo; for example, two photos
        // give a list of three.
        photoAdapter.submitList(listOf<Any>(AddPhotoItem) + photos.map { PhotoItem(it) })
    }

    data class Data(
        val dialogTitle: String,
        val name: String = "",
        val description: String = "",
        val dialogColor: Int,
        val type: FigureType,
        val photos: List<Photo> = emptyList()
    ) : Serializable

    companion object {
        /** Tells [listener] that item [which] of a choice list was picked. */
        fun notifySelection(listener: DialogInterface.OnClickListener, which: Int) = listener.onClick(null, which)
    }
}
