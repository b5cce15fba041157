/*
 * Gives typed access to the my-maps screen: the maps list, its no-results text, the add button,
 * the banner AdView and the progress view.
 */
package com.dallefen.haiker.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.google.android.gms.ads.AdView

/** The views of my_maps_fragment. */
class MyMapsFragmentBinding(
    val root: View,
    val noResults: TextView,
    val mapsRecyclerView: RecyclerView,
    val addButton: View,
    val adView: AdView,
    val progress: View,
) {
    companion object {
        /**
         * Looks each id up under the screen's root; a missing one throws, and no binding is made.
         */
        @JvmStatic
        fun bind(view: View) = MyMapsFragmentBinding(
            view,
            view.requireChild(R.id.noResults),
            view.requireChild(R.id.mapsRecyclerView),
            view.requireChild(R.id.addButton),
            view.requireChild(R.id.adView),
            view.requireChild(R.id.progress),
        )
    }
}
