/*
 * Analytics events, grouped by screen into sealed families, where each event is a singleton
 * carrying the string it is logged under. The helpers in AnalyticsEvents take a Tracked and log
 * its id. Changing an id string therefore changes the event name that gets reported, while
 * renaming an object does not. Most families extend Tracked, but MarkingModeSelection and
 * RandomActions do not, so they cannot be passed to those helpers.
 */
package com.dallefen.haiker.util

/** Analytics events, each with the id it is logged under. */
object Fa {
    /** An event logged under [id]. */
    open class Tracked(val id: String)

    /**
     * Events of the list of maps, with ids beginning "map_list_".
     */
    sealed class MapListAction(id: String) : Tracked(id) {
        object OpenTrack : MapListAction("map_list_open_map")
        object Delete : MapListAction("map_list_delete")
        object Rename : MapListAction("map_list_rename")
        object Export : MapListAction("map_list_export")
        object OpenList : MapListAction("map_list_open_list")
    }

    /**
     * Map screen actions, logged through logMapAction, AnalyticsUtils.track or AnalyticsLogger.
     * Each id is "map_" followed by the object's name in snake case.
     */
    sealed class MapAction(id: String) : Tracked(id) {
        object DeleteDuplicates : MapAction("map_delete_duplicates")
        object AutomaticallyRotateMap : MapAction("map_automatically_rotate_map")
        object CreateArea : MapAction("map_create_area")
        object CreateTrack : MapAction("map_create_track")
        object CreateWaypoint : MapAction("map_create_waypoint")
        object ExportMap : MapAction("map_export_map")
        object FollowGps : MapAction("map_follow_gps")
        /**
         * Inside MapAction this name means the event object. Code placed here that needs the tiles
         * MapType class has to qualify it.
         */
        object MapType : MapAction("map_map_type")
        object MergeTracks : MapAction("map_merge_tracks")
        object MyLocation : MapAction("map_my_location")
        object OpenFile : MapAction("map_open_file")
        object RecordGpsTrack : MapAction("map_record_gps_track")
        object ScreenshotDraw : MapAction("map_screenshot_draw")
        object ShowMarkingModeSelection : MapAction("map_show_marking_mode_selection")
        object TracksList : MapAction("map_tracks_list")
        object Visibility : MapAction("map_visibility")
    }

    /**
     * Actions on the list of a map's figures, with ids beginning "figures_list_". VisibilityOff
     * and VisibilityOn are kept apart so the two directions are counted separately.
     */
    sealed class MapFiguresListAction(id: String) : Tracked(id) {
        object Share : MapFiguresListAction("figures_list_share")
        object VisibilityOff : MapFiguresListAction("figures_list_visibility_off")
        object VisibilityOn : MapFiguresListAction("figures_list_visibility_on")
        object Copy : MapFiguresListAction("figures_list_copy")
        object Merge : MapFiguresListAction("figures_list_merge")
        object Delete : MapFiguresListAction("figures_list_delete")
        object Export : MapFiguresListAction("figures_list_export")
        object Duplicate : MapFiguresListAction("figures_list_duplicate")
        object ChangeIcon : MapFiguresListAction("figures_list_change_icon")
        object ChangeColor : MapFiguresListAction("figures_list_change_color")
    }

    /**
     * Does not extend Tracked and keeps its own id, so these objects cannot go to
     * logEvent(Fa.Tracked) or the other helpers.
     */
    sealed class MarkingModeSelection(val id: String) {
        object Precise : MarkingModeSelection("marking_mode_precise")
        object FreeTap : MarkingModeSelection("marking_mode_free_tap")
    }

    /**
     * Gets its id by overriding the one in ShowcaseAction instead of through Tracked.
     */
    sealed class RandomActions(override val id: String) : ShowcaseAction {
        object ShowcaseIntroCancelled : RandomActions("showcase_intro_cancelled")
        object ShowcaseIntroDone : RandomActions("showcase_intro_done")
    }

    /**
     * Actions of the track menu, logged through logTrackAction.
     */
    sealed class TrackAction(id: String) : Tracked(id) {
        object AddPhoto : TrackAction("track_add_photo")
        object ChangeColor : TrackAction("track_change_color")
        object Convert : TrackAction("track_convert")
        object Copy : TrackAction("track_copy")
        object Delete : TrackAction("track_delete")
        object EditInfo : TrackAction("track_edit_info")
        object EditPoints : TrackAction("track_edit_points")
        object Export : TrackAction("track_export")
        object Hide : TrackAction("track_hide")
        object Navigate : TrackAction("track_navigate")
        object PointsList : TrackAction("track_points_list")
        object Reverse : TrackAction("track_reverse")
        object Share : TrackAction("track_share")
        object Split : TrackAction("track_split")
    }

    /**
     * Actions taken while editing a track's points, with ids beginning "track_edit_".
     */
    sealed class TrackEditAction(id: String) : Tracked(id) {
        object Crosshair : TrackEditAction("track_edit_crosshair")
        object Delete : TrackEditAction("track_edit_delete")
        object DeleteAll : TrackEditAction("track_edit_delete_all")
        object Duplicate : TrackEditAction("track_edit_duplicate")
        object Insert : TrackEditAction("track_edit_insert")
        object Undo : TrackEditAction("track_edit_undo")
        object Update : TrackEditAction("track_edit_update")
    }

    /**
     * Actions on waypoints. AddPhotoInList has its own id, separate from AddPhoto, so the list
     * entry point is counted apart from the waypoint menu.
     */
    sealed class WaypointAction(id: String) : Tracked(id) {
        object AddPhoto : WaypointAction("waypoint_add_photo")
        object AddPhotoInList : WaypointAction("waypoint_add_photo_in_list")
        object ChangeIcon : WaypointAction("waypoint_change_icon")
        object Copy : WaypointAction("waypoint_copy")
        object Delete : WaypointAction("waypoint_delete")
        object EditInfo : WaypointAction("waypoint_edit_info")
        object Export : WaypointAction("waypoint_export")
        object Hide : WaypointAction("waypoint_hide")
        object Navigate : WaypointAction("waypoint_navigate")
        object Share : WaypointAction("waypoint_share")
    }
}
