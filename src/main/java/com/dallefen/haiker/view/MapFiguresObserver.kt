/*
 * Serves as an observer with two roles, chosen by kind. Kind 0 reacts to the map screen's figure
 * list. It updates the visibility menu item, fits the visible figures on the map, selects once any
 * figure handed in through the fragment arguments, and ends loading. In this role ref is a
 * BooleanRef that records whether an update has already run. Any other kind receives a name and
 * asks the merge screen's view model to merge the tracks selected in the adapter.
 */
package com.dallefen.haiker.view

import ui.TrackAdapter
import android.os.Build
import com.dallefen.haiker.model.MapFigure
import logging.Logger
import kotlin.jvm.internal.Ref

class MapFiguresObserver(
    val fragment: Any?,
    val kind: Int,
    val ref: Any?,
    private val select: Boolean
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                fragment as MapFragment
                ref as Ref.BooleanRef
                val figures = (p1 as List<MapFigure>?)!!

                // The menu item shows the first icon and title and is checked when the list is
                // empty or when at least one figure is visible. It changes only when every figure
                // is hidden.
                if (figures.isEmpty() || figures.any { it.isVisible() }) {
                    fragment.visibilityItem?.setIcon(2131231039)
                    fragment.visibilityItem?.title = fragment.getString(2131886833)
                    fragment.visibilityItem?.isChecked = true
                } else {
                    fragment.visibilityItem?.setIcon(2131231037)
                    fragment.visibilityItem?.title = fragment.getString(2131886834)
                    fragment.visibilityItem?.isChecked = false
                }
                Logger.log("MapFragment", "Observing map figures. Size - ${figures.size}")
                // Animation is used only on the first update, and only when select is true.
                // ref.element is set to true at the end, so every later update fits the figures
                // without animation. For example, a first call with select true gives true, and
                // every later call gives false.
                val smoothness = !ref.element && select
                fragment.mapController?.fitFiguresOnMap(
                    figures.filter { it.isVisible() },
                    smoothness
                )
                val savedInstanceState = fragment.requireArguments()
                // The figure to select is consumed once, so it is removed from the arguments
                val selectedFigure = if (savedInstanceState.containsKey("select_on_init")) {
                    val key = "select_on_init"
                    // On API 33 and above the figure is read through the typed getSerializable. Older
                    // versions use getSerializable and turn any value that is not a MapFigure into
                    // null.
                    val figure = if (Build.VERSION.SDK_INT >= 33) {
                        savedInstanceState.getSerializable(key, MapFigure::class.java)
                    } else {
                        val serializable = savedInstanceState.getSerializable(key)
                        (if (serializable is MapFigure) serializable else null) as MapFigure?
                    }
                    // The same bundle is assigned back to arguments after the key is removed.
                    // Later updates then find no key and select nothing.
                    savedInstanceState.apply {
                        remove(key)
                        fragment.arguments = this
                    }
                    figure
                } else {
                    null
                }
                (selectedFigure as MapFigure?)?.let { fragment.mapController?.selectFigure(it) }
                ref.element = true
                // Loading ends after the fitting and selection steps, on every figure update.
                fragment.mapViewModel.setLoading(false)
            }

            else -> {
                fragment as MergeTracksActivity
                ref as TrackAdapter
                p1 as String

                // p1 is passed as the name for the merge, and select is passed as the last
                // argument to mergeTracks.
                fragment.viewModel.mergeTracks(
                    fragment,
                    ref.selectedItems(),
                    p1,
                    select
                )
            }
        }
        return Unit
    }
}
