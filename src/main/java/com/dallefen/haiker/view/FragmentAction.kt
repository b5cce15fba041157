/*
 * Packs one of several deferred UI actions into a no-argument function object. The kind value
 * selects the branch, and first and second are cast to the types that branch expects, so a
 * mismatched pair throws ClassCastException only when invoke runs, not when the object is built.
 * Kinds 0 to 4 have their own branches; every other value, negative ones included, falls through
 * to the MyMapsFragment confirmation.
 */
package com.dallefen.haiker.view

import android.view.MenuItem
import androidx.lifecycle.coroutineScope
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.vm.MapDialogEvent
import com.dallefen.haiker.vm.DuplicatesFound
import com.dallefen.haiker.vm.MyMapsEvent
import com.dallefen.haiker.vm.MyMapsEventTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import java.io.File
import kotlin.jvm.internal.Ref

class FragmentAction(

    private val kind: Int,

    private val first: Any?,

    private val second: Any?

    ): () -> Unit {


    override fun invoke() {


        when(kind){


            0 -> {


                val fragment = first as SettingsFragment

                val file = second as File

                fragment.analytics.logEvent("online_map_cache", "clear_all")

                // Clearing runs on the IO dispatcher inside the view lifecycle scope, so it is
                // cancelled if the view is destroyed first. The analytics event is logged before
                // the work starts, whether or not it finishes.
                fragment.viewLifecycleOwner.lifecycle.coroutineScope.launch(Dispatchers.IO) {

                    fragment.clearOnlineMapCache(file)

                }


            }


            1 -> {


                val ref = first as Ref.ObjectRef<*>

                val fragment = second as MapFragment

                Logger.debug("MapFragment", "On OnlineMap load actions")

                // The cast to the nullable BoundBox? type accepts an unset ref, so a null element
                // skips the zoom instead of throwing.
                val element = ref.element as BoundBox?

                if (element != null) {

                    fragment.mapController?.zoomToBoundBox(element)

                }

                // Without a stored bound box the camera falls back to the user's location
                fragment.centerOnUserLocation(ref.element == null)

                fragment.mapViewModel.attachMap(fragment.mapController!!)


            }


            2 -> {


                val fragment = first as MapFragment

                val item = second as MenuItem

                fragment.mapController?.clearSelection()

                fragment.onOptionsItemSelected(item)


            }


            3 -> {


                val fragment = first as MapFragment

                val point = second as MapPoint

                val coordinate = fragment.formatter.formatCoordinate(point.latitude, point.longitude)

                val binding = fragment.binding

                try {

                    // The check stops writes after the view is gone. The visible text gets the
                    // print(true) form of the coordinate, and the view's tag keeps the
                    // print(false) form.
                    if (fragment.isAdded && fragment.view != null) {

                        binding.coordinates.text = coordinate.print(true)

                        binding.coordinates.tag = coordinate.print(false)

                    }

                } catch (e: IllegalStateException) {

                    Logger.warn("Fragment", "Safe binding access failed: " + e.message)

                }


            }


            4 -> {


                val fragment = first as MapFragment

                val event = second as MapDialogEvent

                // The event is cast further to DuplicatesFound, so any other MapDialogEvent throws
                // here.
                fragment.mapViewModel.confirm(fragment.requireContext(), (event as DuplicatesFound).duplicates)


            }


            else -> {


                val fragment = first as MyMapsFragment

                val event = second as MyMapsEvent

                fragment.viewModel.confirm(fragment.requireContext(), (event as MyMapsEventTarget).duplicates)


            }


        }
    }
}
