/*
 * Lists ListMapFigure items in a RecyclerView, with an ad slot after every nine items, and keeps a
 * list of picked figures. allItems holds the last submitted list and filteredItems the part
 * matching the current filter text. Every position-based method works on filteredItems with ad
 * slots interleaved, so getItemCount, getItemViewType and the index shift in onBindViewHolder must
 * stay in step with adInterval. submitItems trims the picks in figures to the listed items and
 * reports a change through onItemClick as a SelectionChangedEvent. onViewRecycled releases what a
 * figure holder's layerManager holds and destroys ad views.
 */
package app.maps.ui

import ads.loadBanner
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.vm.ListMapFigure
import com.google.android.gms.ads.AdView
import androidx.viewbinding.ViewBindings
import com.dallefen.haiker.tiles.CachedTileProvider
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import databinding.AdBinding
import databinding.FigureBinding

class MapFigureAdapter(
    val mapType: MapType,
    val preferences: Preferences,
    var expanded: Boolean,
    @JvmField val onItemClick: ((Any) -> Unit)?,
    val fragmentManager: FragmentActivity?,
    val hideAds: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable list of picks. getMapFigures reads it, and submitItems may trim or refill
     * it.
     */
    @JvmField
    val figures = ArrayList<ListMapFigure>()
    var allItems: List<ListMapFigure> = emptyList()
    var filteredItems: List<ListMapFigure> = emptyList()

    /**
     * Each block is ten positions long, nine items followed by one ad. getItemCount,
     * getItemViewType and onBindViewHolder all derive their arithmetic from this value.
     */
    val adInterval = 10

    init {
        if (expanded) figures.addAll(filteredItems)
    }

    /**
     * Returns a new ArrayList with each pick's mapFigure, in pick order. Later changes to figures
     * don't alter a list already returned.
     */
    fun getMapFigures() = figures.mapTo(ArrayList(figures.size)) { it.mapFigure }

    /**
     * Matching is a case-insensitive substring test on either the name or the description, and
     * empty text restores allItems. Filtering changes only what is shown: figures keeps picks that
     * are filtered out.
     */
    fun filter(text: String) {
        filteredItems = if (text.isEmpty()) allItems else allItems.filter {
            it.mapFigure.figureName.contains(text, ignoreCase = true) ||
                    it.mapFigure.figureDescription.contains(text, ignoreCase = true)
        }
        notifyDataSetChanged()
    }

    /**
     * Any active filter is dropped, because filteredItems is reset to the full list. figures is
     * replaced only when expanded is true; otherwise it keeps those of its entries still listed.
     */
    fun submitItems(items: List<ListMapFigure>, expanded: Boolean) {
        allItems = items
        filteredItems = items
        // The picks are the ticks the rows show: a figure no longer listed as it was leaves them.
        if (figures.retainAll(items.toSet())) onItemClick?.invoke(SelectionChangedEvent(getMapFigures()))
        // The expanded parameter shadows the property of the same name, so the property keeps its
        // constructor value.
        if (expanded) {
            figures.clear()
            // Expanding replaces the trimmed picks with every listed figure. No
            // SelectionChangedEvent is sent for this step, only for the trim above.
            figures.addAll(allItems)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // An ad slot follows each adInterval - 1 items when an item comes after it. For example,
        // 25 items give 24 / 9 = 2 ads, so 27 rows, and 19 give 2 ads, so the 19th item is last.
        // Fewer than 10 items give no ads.
        val adCount = if (filteredItems.size >= adInterval) (filteredItems.size - 1) / (adInterval - 1) else 0
        return filteredItems.size + adCount
    }

    // Every adInterval-th position is an ad slot (view type 1)
    override fun getItemViewType(position: Int) =
        if (position >= adInterval - 1 && (position + 1) % adInterval == 0) 1 else 0

    /**
     * Type 1 builds an AdBinding around its single AdView. Any other type builds a FigureBinding,
     * looking up each required child in turn while missingId tracks the id under test, so the
     * exception names the first missing child.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(2131492963, parent, false)
            val adView = ViewBindings.findChildViewById<View>(view, 2131296331) as AdView?
            if (adView == null) {
                val resourceName = view.resources.getResourceName(2131296331)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            val binding = AdBinding(view as CardView, adView)
            return AdHolder(this, binding)
        }
        val view = LayoutInflater.from(parent.context).inflate(2131492964, parent, false)
        var missingId = 2131296357
        val textView = ViewBindings.findChildViewById<View>(view, 2131296357) as TextView?
        if (textView != null) {
            missingId = 2131296358
            val linearLayout = ViewBindings.findChildViewById<View>(view, 2131296358) as LinearLayout?
            if (linearLayout != null) {
                missingId = 2131296372
                // The Barrier is only checked for presence; it is not passed to FigureBinding.
                if ((ViewBindings.findChildViewById<View>(view, 2131296372) as Barrier?) != null) {
                    missingId = 2131296420
                    val checkBox = ViewBindings.findChildViewById<View>(view, 2131296420) as CheckBox?
                    if (checkBox != null) {
                        missingId = 2131296432
                        val frameLayout = ViewBindings.findChildViewById<View>(view, 2131296432) as FrameLayout?
                        if (frameLayout != null) {
                            missingId = 2131296489
                            val textView2 = ViewBindings.findChildViewById<View>(view, 2131296489) as TextView?
                            if (textView2 != null) {
                                missingId = 2131296490
                                val textView3 = ViewBindings.findChildViewById<View>(view, 2131296490) as TextView?
                                if (textView3 != null) {
                                    missingId = 2131296583
                                    val imageButton = ViewBindings.findChildViewById<View>(view, 2131296583) as ImageButton?
                                    if (imageButton != null) {
                                        missingId = 2131296723
                                        val mapView = ViewBindings.findChildViewById<View>(view, 2131296723) as MapView?
                                        if (mapView != null) {
                                            missingId = 2131296767
                                            val textView4 = ViewBindings.findChildViewById<View>(view, 2131296767) as TextView?
                                            if (textView4 != null) {
                                                missingId = 2131296817
                                                val textView5 = ViewBindings.findChildViewById<View>(view, 2131296817) as TextView?
                                                if (textView5 != null) {
                                                    missingId = 2131297034
                                                    val imageButton2 = ViewBindings.findChildViewById<View>(view, 2131297034) as ImageButton?
                                                    if (imageButton2 != null) {
                                                        missingId = 2131297072
                                                        val textView6 = ViewBindings.findChildViewById<View>(view, 2131297072) as TextView?
                                                        if (textView6 != null) {
                                                            val binding = FigureBinding(
                                                                view as CardView, textView, linearLayout, checkBox,
                                                                frameLayout, textView2, textView3, imageButton, mapView,
                                                                textView4, textView5, imageButton2, textView6
                                                            )
                                                            return FigureHolder(this, binding)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and missingId is then that child's id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AdHolder -> {
                val adapter = holder.adapter
                val fragment = adapter.fragmentManager
                // Banners load only when there is a host activity and ads are not hidden, so the
                // hideAds value passed to loadBanner is always false here. Otherwise the slot is
                // set to GONE but still takes up its position.
                if (fragment != null && !adapter.hideAds) {
                    fragment.loadBanner(holder.binding.adView, adapter.hideAds)
                } else {
                    holder.binding.adView.visibility = View.GONE
                }
            }

            is FigureHolder -> {
                // Subtracts the ad slots that come before this position. For position 25, (25 + 1)
                // / 10 = 2 ads, which gives item index 23. Below position 9 no slot comes before
                // it.
                val adjustedPosition = position - if (position >= adInterval - 1) (position + 1) / adInterval else 0
                // An index outside filteredItems leaves the holder showing whatever it was last
                // bound to.
                if (adjustedPosition in filteredItems.indices) {
                    val item = filteredItems[adjustedPosition]
                    holder.bind(item)
                }
            }
        }
    }

    /**
     * Frees per-row resources before a holder is reused. For figure rows the cached tile provider
     * is cleaned up and any marker, polyline or polygon is removed, skipping parts that are null.
     * Ad rows destroy their AdView.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is FigureHolder -> {
                val layerManager = holder.layerManager
                if (layerManager != null) {
                    (layerManager.mTileProvider as CachedTileProvider?)?.cleanup()
                    (layerManager.pointMarker as Marker?)?.remove()
                    (layerManager.trackPolyline as Polyline?)?.remove()
                    (layerManager.areaPolygon as Polygon?)?.remove()
                }
            }

            is AdHolder -> holder.binding.adView.destroy()
        }
    }
}
