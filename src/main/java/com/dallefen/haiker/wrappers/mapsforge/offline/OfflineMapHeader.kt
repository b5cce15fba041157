package com.dallefen.haiker.wrappers.mapsforge.offline

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of the map-type sheet's offline list. */
open class OfflineMapItem(view: View) : RecyclerView.ViewHolder(view)

/** The offline list's "Download offline maps" row: a tap (SettingsClickHandler 6) runs [action]. */
class OfflineMapHeader(view: View, @JvmField val action: () -> Unit) : OfflineMapItem(view)
