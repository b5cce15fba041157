package app.maps.ui

import com.dallefen.haiker.vm.ListTrackPoint

/** What the track-point list tells its screen. */
abstract class GroupsLoaded

/** The picked points are now [points]; [allSelected] when that is every point. */
class WayPointCopyRequest(val points: List<ListTrackPoint>, val allSelected: Boolean) : GroupsLoaded()

/** Show [point] on the map. */
class DuplicatesFound(val point: ListTrackPoint) : GroupsLoaded()

/** Copy the coordinates of [point]. */
class TrackPointAction(val point: ListTrackPoint) : GroupsLoaded()

/** A long press: explain how to pick a range of points. */
class NoDuplicates : GroupsLoaded()
