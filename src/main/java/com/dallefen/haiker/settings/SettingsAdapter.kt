/*
 * Turns a list of Setting rows into views of one shared layout, choosing a holder subclass by the
 * row's type. getItemViewType and onCreateViewHolder must agree on the codes 1 to 3, with 0 for
 * header and text rows. Each holder's bind casts the row to its own type. A tap changes the
 * Setting object itself, reports the new value through its onChange, and then refreshes only that
 * row's views.
 */
package com.dallefen.haiker.settings

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.maps.ui.SettingsClickHandler
import com.dallefen.haiker.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Shows the rows of a [SettingsBuilder]; a tap changes a row's value or runs its action. */
class SettingsAdapter : RecyclerView.Adapter<SettingsAdapter.ViewHolder>() {
    /**
     * Assigning a list redraws every row; when tapped, the holders then change these same Setting
     * objects.
     */
    var rows: List<Setting> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** A row's title and summary; header and text rows need no more. */
    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.settingTitle)
        val summary: TextView = view.findViewById(R.id.settingSummary)
        /**
         * Icon and switch exist in every row's layout, but only the custom and boolean holders set
         * them.
         */
        val icon: ImageView = view.findViewById(R.id.settingIcon)
        val switch: SwitchCompat = view.findViewById(R.id.settingSwitch)

        open fun bind(setting: Setting) {
            title.text = setting.title
            // Header rows are drawn disabled, which sets them apart from rows that can be tapped.
            title.isEnabled = setting !is HeaderSetting
            // Only a TextSetting has a summary here; any other row passes null, which hides the
            // summary view.
            show(summary, (setting as? TextSetting)?.value)
        }

        fun show(view: TextView, text: String?) {
            view.text = text
            // Null or empty text hides the view, so a row without a summary takes no space.
            view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    class BooleanViewHolder(view: View) : ViewHolder(view) {
        override fun bind(setting: Setting) {
            // The cast holds because getItemViewType gives type 1 only to a BooleanSetting.
            setting as BooleanSetting
            title.text = setting.title
            show(summary, setting.summary)
            switch.visibility = View.VISIBLE
            switch.isChecked = setting.value
            itemView.setOnClickListener { onClick(this, setting) }
        }

        companion object {
            /** Turns the setting over and stores it. */
            fun onClick(holder: BooleanViewHolder, setting: BooleanSetting) {
                // The Setting is changed first, so the switch and onChange both see the new value.
                setting.value = !setting.value
                holder.switch.isChecked = setting.value
                setting.onChange(setting.value)
            }
        }
    }

    class SelectionViewHolder(view: View) : ViewHolder(view) {
        override fun bind(setting: Setting) {
            setting as SelectionSetting
            title.text = setting.title
            show(summary, setting.formatter(setting.value))
            // The choice dialog is opened through SettingsClickHandler with this row's setting.
            itemView.setOnClickListener(SettingsClickHandler(setting, 4))
        }

        companion object {
            /** Offers the choices in a dialog; the one picked is stored and shown in the row [view]. */
            @JvmStatic
            @JvmName("access\$onClick\$lambda\$1")
            fun onClick(setting: SelectionSetting, view: View) {
                MaterialAlertDialogBuilder(view.context)
                    .setTitle(setting.title)
                    .setSingleChoiceItems(setting.options.map(setting.formatter).toTypedArray(), setting.options.indexOf(setting.value)) { dialog, which ->
                        setting.value = setting.options[which]
                        // The new value is already stored in the Setting, so a later bind of this
                        // row shows it.
                        setting.onChange(setting.value)
                        // Finds the holder from the tapped row view, whose parent must be the
                        // RecyclerView, so that only this row's summary is refreshed.
                        val holder = (view.parent as RecyclerView).getChildViewHolder(view) as SelectionViewHolder
                        holder.show(holder.summary, setting.formatter(setting.value))
                        dialog.dismiss()
                    }
                    .show()
            }
        }
    }

    class CustomViewHolder(view: View) : ViewHolder(view) {
        override fun bind(setting: Setting) {
            setting as CustomSetting
            title.text = setting.title
            show(summary, setting.summary)
            // The icon is hidden when there is no bitmap, so a recycled row does not keep the icon
            // visibility of another row.
            icon.visibility = if (setting.icon != null) View.VISIBLE else View.GONE
            setting.icon?.let(icon::setImageBitmap)
            itemView.setOnClickListener(SettingsClickHandler(setting, 3))
        }

        companion object {
            /** Runs the row's action. */
            @JvmStatic
            @JvmName("access\$onClick\$lambda\$1")
            fun onClick(setting: CustomSetting, view: View) = setting.onClick()
        }
    }

    /**
     * These codes must match those in onCreateViewHolder. HeaderSetting and TextSetting both fall
     * to 0 and use the base holder.
     */
    override fun getItemViewType(position: Int) = when (rows[position]) {
        is BooleanSetting -> 1
        is SelectionSetting -> 2
        is CustomSetting -> 3
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.settings_item, parent, false)
        return when (viewType) {
            1 -> BooleanViewHolder(view)
            2 -> SelectionViewHolder(view)
            3 -> CustomViewHolder(view)
            else -> ViewHolder(view)
        }
    }

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(rows[position])
}
