/*
 * Inflates dialog_track and holds the track dialog's name, description, colour and photo views,
 * each found by id through requireChild.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.requireChild

/** The views of dialog_track. */
class DialogTrackBinding(
    val root: View,
    val trackName: EditText,
    val trackDescription: EditText,
    val trackColor: View,
    val photoThumbnails: RecyclerView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): DialogTrackBinding {
            // No parent is given, so root stays unattached until the caller places it in the
            // dialog.
            val view = inflater.inflate(R.layout.dialog_track, null, false)
            return DialogTrackBinding(
                view,
                view.requireChild(R.id.trackName),
                view.requireChild(R.id.trackDescription),
                view.requireChild(R.id.trackColor),
                view.requireChild(R.id.photoThumbnails),
            )
        }
    }
}
