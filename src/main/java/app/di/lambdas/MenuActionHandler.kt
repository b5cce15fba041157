/*
 * Turns a menu choice or an async result into an action, as a one-argument function. [kind] picks
 * the branch, and that branch casts [target], [extra] and the invoke argument to the types its
 * caller passed. Kinds 0–2 export or navigate for a figure list, a track or a way point. Kind 3
 * shows and saves a fetched place, kind 4 publishes search results, kind 5 records a dialog
 * choice, and any other kind removes a pending Runnable from a Handler. The secondary constructors
 * fix the kind and argument order for cases 4 and 5.
 */
package app.di.lambdas

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.search.PredictionResult
import com.dallefen.haiker.search.SearchEngine
import com.dallefen.haiker.search.SearchFragment
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.TrackDialog
import com.dallefen.haiker.vm.ShowPointAction
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import android.content.DialogInterface
import android.os.Handler
import kotlin.jvm.internal.Ref
import logging.Logger

/** Runs one of several selection actions; [kind] picks the action. */
class MenuActionHandler(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : (Any?) -> Unit {

    /**
     * Search-results form: the engine is stored as target and the figure list as extra, which is
     * the order kind 4 casts them back in.
     */
    constructor(figures: ArrayList<*>, cm: SearchEngine) : this(4, cm, figures)

    /**
     * Dialog form: target is the shared IntRef and extra the listener that kind 5 notifies.
     */
    constructor(position: Ref.IntRef, dialog: TrackDialog, callback: DialogInterface.OnClickListener) : this(5, position, callback)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(selectedIndex: Any?) {
        // Each branch trusts its caller's types, so an argument of any other type throws
        // ClassCastException here rather than being ignored.
        when (kind) {
            0 -> {
                val context = target as Context
                val tracks = extra as ArrayList<MapFigure>
                val selected = selectedIndex as Int
                val photoManager = FigureExporter(context, PhotoManager(context))
                // The menu index maps to a format as 0 GPX, 1 KML, 2 KMZ and 3 CSV, and any other
                // index, for example 7, falls back to GPX.
                photoManager.export(
                    tracks,
                    when (selected) {
                        0 -> FileType.GPX
                        1 -> FileType.KML
                        2 -> FileType.KMZ
                        3 -> FileType.CSV
                        else -> FileType.GPX
                    }
                )
            }
            1 -> {
                val context = target as Context
                val track = extra as Track
                val selected = selectedIndex as Int
                val photoManager = FigureExporter(context, PhotoManager(context))
                when (selected) {
                    // first() and last() throw on a track with no coordinates, so a track needs at
                    // least one point. An index outside 0–5 does nothing.
                    0 -> photoManager.navigateTo(track.coordinates.first())
                    1 -> photoManager.navigateTo(track.coordinates.last())
                    2 -> photoManager.export(listOf(track), FileType.GPX)
                    3 -> photoManager.export(listOf(track), FileType.KML)
                    4 -> photoManager.export(listOf(track), FileType.KMZ)
                    5 -> photoManager.export(listOf(track), FileType.CSV)
                }
            }
            2 -> {
                val context = target as Context
                val wayPoint = extra as WayPoint
                val selected = selectedIndex as Int
                val photoManager = FigureExporter(context, PhotoManager(context))
                when (selected) {
                    0 -> photoManager.navigateTo(wayPoint.coordinate)
                    1 -> {
                        // Share the coordinates as plain text
                        val wm = wayPoint.coordinate
                        try {
                            var text: String = wm.latitude.toString() +
                                    ", " + wm.longitude.toString()

                            // A zero elevation counts as absent. 46.5/7.9 at 0.0 shares "46.5,
                            // 7.9", and at 1200.0 it shares "46.5, 7.9, 1200.0".
                            if (wm.elevation != 0.0) {
                                text += ", " + wm.elevation
                            }

                            val sendIntent = Intent()
                            sendIntent.action = Intent.ACTION_SEND
                            sendIntent.putExtra(Intent.EXTRA_TEXT, text)
                            sendIntent.type = "text/plain"
                            // Wrapping in a chooser with no title lets the user pick the receiving
                            // app every time.
                            val shareIntent = Intent.createChooser(sendIntent, null)
                            context.startActivity(shareIntent)
                        } catch (e: Exception) {
                            // Any failure while building or starting the share, such as no app
                            // accepting text/plain, ends in a generic error toast plus a log entry
                            // instead of a crash.
                            Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
                            Logger.logException(e)
                        }
                    }
                    2 -> photoManager.export(listOf(wayPoint), FileType.GPX)
                    3 -> photoManager.export(listOf(wayPoint), FileType.KML)
                    4 -> photoManager.export(listOf(wayPoint), FileType.KMZ)
                    5 -> photoManager.export(listOf(wayPoint), FileType.CSV)
                }
            }
            3 -> {
                val fragment = target as SearchFragment
                val prediction = extra as AutocompletePrediction
                val response = selectedIndex as FetchPlaceResponse
                val place = response.place
                // A place without coordinates does nothing at all: nothing is shown, nothing is
                // saved and the search screen stays open.
                place.latLng?.let { latLng ->
                    val point = MapPoint(latLng.latitude, latLng.longitude)
                    fragment.mapViewModel().dispatch(ShowPointAction(point))
                    // The selection is saved with the fragment's own context before the back stack
                    // is popped and the screen is left.
                    fragment.searchEngine().saveSelection(fragment.requireContext(), PredictionResult(prediction), point)
                    fragment.parentFragmentManager.popBackStack()
                }
            }
            4 -> {
                val figures = extra as ArrayList<*>
                val engine = target as SearchEngine
                val found = selectedIndex as List<*>
                // Engine results come first and the extra figures follow, simply concatenated in
                // that order without re-sorting.
                val sorted = found + figures
                engine.results.postValue(sorted)
                engine.loading.setValue(false)
                // noResults is posted only when both lists are empty; otherwise it is left at
                // whatever value it had.
                if (sorted.isEmpty()) {
                    engine.noResults.postValue(true)
                }
            }
            5 -> {
                val position = target as Ref.IntRef
                // The IntRef is shared with the dialog's creator, so writing the index here lets
                // that code read the latest choice after the listener runs.
                position.element = selectedIndex as Int
                TrackDialog.notifySelection(extra as DialogInterface.OnClickListener, position.element)
            }
            else -> {
                val countLock = target as Handler
                val runnable = extra as Runnable
                val error = selectedIndex as Throwable
                // Removing the runnable stops a callback still queued on that handler from running
                // after the failure.
                countLock.removeCallbacks(runnable)
            }
        }
    }
}
