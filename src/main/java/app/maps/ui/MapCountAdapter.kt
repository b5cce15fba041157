/*
 * Shows one card per MapWithCounts in a RecyclerView list, diffed through MapCountDiff.callback,
 * with the map name, a summary of route, area and waypoint counts, and edit and delete buttons.
 * selectedId is the only state the rows share: onBindViewHolder marks the card whose map id equals
 * it, and setCurrentMapId changes it and rebinds every row. Taps on a card, on the edit button or
 * on OK in the delete dialog go to the optional MapCountListener. With no listener they do
 * nothing.
 */
package app.maps.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ListAdapter
import com.dallefen.haiker.R
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.view.MapCountListener
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.ViewSubscriptionBinding
import androidx.core.view.isVisible
import java.util.Locale

class MapCountAdapter(
    var selectedId: Int,
    @JvmField val listener: MapCountListener?
) : ListAdapter<MapWithCounts, CountHolder>(MapCountDiff.callback) {

    /**
     * Builds the binding by hand by looking up each required child in turn. missingId always holds
     * the id being checked, so the thrown message names the first child the layout lacks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131493046, parent, false)
        var missingId = 2131296706
        val imageButton = ViewBindings.findChildViewById<View>(view, 2131296706) as ImageButton?
        if (imageButton != null) {
            missingId = 2131296726
            val textView = ViewBindings.findChildViewById<View>(view, 2131296726) as TextView?
            if (textView != null) {
                missingId = 2131296783
                val imageButton2 = ViewBindings.findChildViewById<View>(view, 2131296783) as ImageButton?
                if (imageButton2 != null) {
                    missingId = 2131296817
                    val textView2 = ViewBindings.findChildViewById<View>(view, 2131296817) as TextView?
                    if (textView2 != null) {
                        // The inflated root must be a CardView; any other root type makes this
                        // cast throw.
                        val binding = ViewSubscriptionBinding(
                            view as CardView, imageButton, textView, imageButton2, textView2
                        )
                        return CountHolder(this, binding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /** Highlights the card of the map with [id]. */
    fun setCurrentMapId(id: Int) {
        selectedId = id
        // A full rebind is needed because two cards change their selected state: the one marked
        // before and the one with the new id.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CountHolder, position: Int) {
        val map = getItem(position)
        val adapter = holder.adapter
        holder.binding.run {
            nameView.text = map.name
            // Each non-zero count adds one line, and Locale.US fixes how %d formats digits
            // whatever the device locale is. For example, trackCount 3 with a null or empty
            // formattedTotalLength gives only the routes label followed by ": 3", without the
            // length part.
            val details = ArrayList<String>().apply {
                if (map.trackCount > 0) add(
                    when ((map.formattedTotalLength?.length ?: 0) > 0) {
                        true -> "%s: %d / %s: %s".format(
                            Locale.US,
                            holder.itemView.context.getString(R.string.routes),
                            map.trackCount,
                            holder.itemView.context.getString(R.string.route_length),
                            map.formattedTotalLength
                        )

                        else -> "%s: %d".format(
                            Locale.US,
                            holder.itemView.context.getString(R.string.routes),
                            map.trackCount
                        )
                    }
                )
                if (map.areaCount > 0) add(
                    when ((map.formattedTotalArea?.length ?: 0) > 0) {
                        true -> "%s: %d / %s: %s".format(
                            Locale.US,
                            holder.itemView.context.getString(R.string.areas),
                            map.areaCount,
                            holder.itemView.context.getString(R.string.coverage),
                            map.formattedTotalArea
                        )

                        else -> "%s: %d".format(
                            Locale.US,
                            holder.itemView.context.getString(R.string.areas),
                            map.areaCount
                        )
                    }
                )
                if (map.waypointCount > 0) add(
                    "%s: %d".format(
                        Locale.US,
                        holder.itemView.context.getString(R.string.waypoints),
                        map.waypointCount
                    )
                )
            }.joinToString("\n")
            detailsView.text = details
            // When all three counts are zero the list stays empty, the joined text is empty, and
            // the view is hidden.
            detailsView.isVisible = details.isNotEmpty()
            card.apply {
                isSelected = map.id == adapter.selectedId
                // Listeners are set again on every bind so they capture this row's map, because
                // holders are reused for other positions.
                setOnClickListener { adapter.listener?.onSelect(map.id) }
            }
            editButton.setOnClickListener { adapter.listener?.onEdit(map.id) }
            // Deletion passes the whole MapWithCounts, not just the id, and only after OK.
            // setCancelable(false) means back or outside taps don't dismiss the dialog, so one of
            // its buttons has to be pressed.
            deleteButton.setOnClickListener {
                MaterialAlertDialogBuilder(holder.itemView.context)
                    .setTitle(R.string.delete_confirmation)
                    .setMessage("${holder.itemView.context.getString(R.string.do_you_want_to_delete)} ${map.name}?")
                    .setPositiveButton(android.R.string.ok) { _, _ -> adapter.listener?.onDelete(map) }
                    .setNegativeButton(android.R.string.cancel, null)
                    .setCancelable(false)
                    .show()
            }
        }
    }
}
