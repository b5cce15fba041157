/*
 * A single function object that routes the map view model's callbacks by kind. Depending on kind,
 * it builds map LiveData, handles location lookup results, loads data from the repository, or
 * processes each new device location for info, navigation and position tracking.
 */
package com.dallefen.haiker.vm

import android.location.Location
import android.util.Log
import androidx.lifecycle.liveData
import com.dallefen.haiker.R
import com.dallefen.haiker.util.LocationDisabled
import com.dallefen.haiker.util.LocationFound
import com.dallefen.haiker.util.LocationResult
import com.dallefen.haiker.util.LocationUnavailable
import geo.fromLocation
import kotlinx.coroutines.Dispatchers

// kind selects which of the view model's callbacks this instance performs
class MapVmDispatcher(val viewModel: MapViewModel, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Returns a LiveData whose block runs on the IO dispatcher and emits myMap's result for
        // the nullable Int input.
        0 -> liveData(Dispatchers.IO) {
            viewModel.emitMyMap(p1 as Int?, this)
        }
        1 -> {
            when (val it = p1 as LocationResult) {
                is LocationFound -> viewModel.location.value = it.location
                is LocationDisabled -> viewModel.showMessage(R.string.start_gps_disabled)
                is LocationUnavailable -> viewModel.showMessage(R.string.start_gps_unavailable)
            }
            Unit
        }
        // Returns loadById's result unchanged; the input must be a non-null Int.
        2 -> viewModel.repository.getMapFiguresLive(p1 as Int)
        else -> {
            // Every other kind value, including negative ones, casts the input to Location.
            val it = p1 as Location
            Log.i(viewModel.tag, "MapVm location: (${it.latitude}, ${it.longitude})")
            viewModel.info.value = viewModel.moduleStore.locationInfo(
                it.latitude,
                it.longitude,
                it.accuracy,
                it.altitude,
                it.speed
            )
            viewModel.location.value = it
            // Navigation is updated only when a navigation value exists and has a target to point
            // to.
            viewModel.navigation.value?.pointTo.let { pointTo ->
                if (pointTo != null) {
                    viewModel.updateNavigation(pointTo, fromLocation(it))
                }
            }
            // Positions go to the sink only while in the navigating state.
            if (viewModel.navigationState.value is NavigatingState) {
                viewModel.positionSink.push(fromLocation(it))
            }
            Unit
        }
    }
}
