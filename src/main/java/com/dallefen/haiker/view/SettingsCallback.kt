/*
 * Works as many separate lambdas in one class: a single Function1 whose behaviour is fixed by the
 * index given at construction. Index 0 receives a SettingsBuilder and declares every row of the
 * screen. Each row is seeded with the current value from fragment.settings() and given a new
 * SettingsCallback with another index as its change handler. When the builder invokes that handler
 * with the new value, the matching branch casts it back to the row's type and writes it into the
 * settings object. Each handler's index must name the branch whose cast matches the row's option
 * type, or the call throws ClassCastException.
 */
package com.dallefen.haiker.view

import com.google.android.gms.common.internal.Preconditions
import com.dallefen.haiker.R
import com.dallefen.haiker.settings.SettingsBuilder
import com.dallefen.haiker.settings.SettingsOptions
import com.dallefen.haiker.util.AreaUnitSystem
import com.dallefen.haiker.util.ContextHolder
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.util.DistanceUnitSystem
import com.dallefen.haiker.util.ElevationUnitSystem
import com.dallefen.haiker.util.IconBitmaps
import com.dallefen.haiker.util.SpeedUnitSystem
import com.dallefen.haiker.util.mapcache.MapCacheTime
import formatters.OptionFormatter
import logging.Logger

/**
 * Callbacks of the settings screen; [index] selects which one this instance runs.
 * Index 0 builds the screen, index 9 formats a cache time, the rest store a changed setting.
 */
@Suppress("UNCHECKED_CAST")
class SettingsCallback(
    val fragment: SettingsFragment,
    val index: Int
) : Function1<Any?, Any> {

    /**
     * Every branch except 9 ends by returning Unit, so the Any return type only matters when an
     * instance serves as a label formatter and must yield a String.
     */
    override fun invoke(p1: Any?): Any {
        when (index) {
            0 -> {
                // The cast succeeds only when the builder passes itself as the argument; any other
                // argument makes index 0 throw before a row is added.
                p1 as SettingsBuilder
                p1.header(
                    fragment.getString(R.string.settings_title_general),
                )

                // Each selection row gets the full option list, the stored value as its
                // preselection, a label formatter and the handler that stores the choice. The
                // unchecked cast to (Any?) -> Unit lets this one class serve every option type.
                // Index 3 casts the choice back to DistanceUnitSystem.
                p1.selectionWithDialog(
                    "distance_unit",
                    fragment.getString(R.string.settings_distance_unit),
                    DistanceUnitSystem.entries.toList(),
                    fragment.settings().distanceUnitSystem,
                    OptionFormatter(23),
                    SettingsCallback(fragment, 3) as (Any?) -> Unit
                )

                p1.selectionWithDialog(
                    "area_unit",
                    fragment.getString(R.string.settings_area_unit),
                    AreaUnitSystem.entries.toList(),
                    fragment.settings().areaUnitSystem,
                    OptionFormatter(25),
                    SettingsCallback(fragment, 13) as (Any?) -> Unit
                )

                p1.selectionWithDialog(
                    "elevation_unit",
                    fragment.getString(R.string.settings_elevation_unit),
                    ElevationUnitSystem.entries.toList(),
                    fragment.settings().elevationUnitSystem,
                    OptionFormatter(27),
                    SettingsCallback(fragment, 15) as (Any?) -> Unit
                )

                p1.selectionWithDialog(
                    "speed_unit",
                    fragment.getString(R.string.settings_speed_unit),
                    SpeedUnitSystem.entries.toList(),
                    fragment.settings().speedUnitSystem,
                    OptionFormatter(28),
                    SettingsCallback(fragment, 16) as (Any?) -> Unit
                )

                p1.selectionWithDialog(
                    "coordinates_unit",
                    fragment.getString(R.string.settings_coordinates_unit),
                    CoordinatesSystem.entries.toList(),
                    fragment.settings().coordinatesSystem,
                    OptionFormatter(29),
                    SettingsCallback(fragment, 17) as (Any?) -> Unit
                )

                p1.header(
                    fragment.getString(R.string.tracks)
                )

                // Named arguments skip the summary parameter, unlike later boolean rows that pass
                // a summary string positionally as the third argument.
                p1.boolean(
                    "show_track_start_end",
                    fragment.getString(R.string.show_track_start_end_markers),
                    value = fragment.settings().showTrackStartEndMarkers,
                    onChange = SettingsCallback(fragment, 14) as (Any?) -> Unit
                )

                p1.boolean(
                    "show_track_direction",
                    fragment.getString(R.string.show_track_direction),
                    value = fragment.settings().showTrackDirection,
                    onChange = SettingsCallback(fragment, 19) as (Any?) -> Unit
                )

                p1.boolean(
                    "show_track_chart",
                    fragment.getString(R.string.show_track_chart),
                    value = fragment.settings().showTrackChart,
                    onChange = SettingsCallback(fragment, 20) as (Any?) -> Unit
                )

                // Only the integers 1 to 15 inclusive are offered, so a stored width outside that
                // range has no matching option; index 21 stores the chosen Int.
                p1.selectionWithDialog(
                    "track_line_width",
                    fragment.getString(R.string.settings_track_line_width),
                    (1..15).toList(),
                    fragment.settings().trackLineWidth,
                    LabelFormatter(0),
                    SettingsCallback(fragment, 21) as (Any?) -> Unit
                )

                // The summary is passed positionally here, so the order key, title, summary,
                // value, onChange must stay aligned with the named form used above.
                p1.boolean(
                    "show_distance_markers",
                    fragment.getString(R.string.settings_show_distance_markers),
                    fragment.getString(R.string.settings_show_distance_markers_summary),
                    fragment.settings().showDistanceMarkers,
                    SettingsCallback(fragment, 22) as (Any?) -> Unit
                )

                p1.header(
                    fragment.getString(R.string.map)
                )

                p1.boolean(
                    "high_map_quality",
                    fragment.getString(R.string.settings_high_map_quality),
                    fragment.getString(R.string.settings_high_map_quality_summary),
                    fragment.settings().highOnlineMapQuality,
                    SettingsCallback(fragment, 23) as (Any?) -> Unit
                )

                p1.boolean(
                    "create_actions",
                    fragment.getString(R.string.settings_expanded_create_actions),
                    fragment.getString(R.string.settings_expanded_create_actions_summary),
                    fragment.settings().expandedCreateActions,
                    SettingsCallback(fragment, 24) as (Any?) -> Unit
                )

                p1.boolean(
                    "show_crosshair",
                    fragment.getString(R.string.show_crosshair),
                    fragment.getString(R.string.show_crosshair_summary),
                    fragment.settings().showCrosshair,
                    SettingsCallback(fragment, 1) as (Any?) -> Unit
                )

                p1.boolean(
                    "add_points_with_crosshair",
                    fragment.getString(R.string.add_points_with_crosshair),
                    fragment.getString(R.string.add_points_with_crosshair_summary),
                    fragment.settings().addPointWithCrosshair,
                    SettingsCallback(fragment, 2) as (Any?) -> Unit
                )

                p1.boolean(
                    "center_map_on_point",
                    fragment.getString(R.string.settings_center_map_on_point),
                    fragment.getString(R.string.settings_center_map_on_point_summary),
                    fragment.settings().centerMapOnPoint,
                    SettingsCallback(fragment, 4) as (Any?) -> Unit
                )

                p1.boolean(
                    "focus_last_visible_region",
                    fragment.getString(R.string.settings_focus_last_visible_region),
                    fragment.getString(R.string.settings_focus_last_visible_region_summary),
                    fragment.settings().focusLastVisibleRegion,
                    SettingsCallback(fragment, 5) as (Any?) -> Unit
                )

                p1.boolean(
                    "focus_camera_on_figure_select",
                    fragment.getString(R.string.settings_focus_camera_on_figure_select),
                    fragment.getString(R.string.settings_focus_camera_on_figure_select_summary),
                    fragment.settings().focusCameraOnFigureSelect,
                    SettingsCallback(fragment, 6) as (Any?) -> Unit
                )

                p1.boolean(
                    "increase_button_size_navigation",
                    fragment.getString(R.string.settings_increase_button_size_navigation),
                    fragment.getString(R.string.settings_increase_button_size_navigation_summary),
                    fragment.settings().increaseButtonSizeNavigation,
                    SettingsCallback(fragment, 7) as (Any?) -> Unit
                )

                p1.boolean(
                    "volume_buttons_zoom",
                    fragment.getString(R.string.settings_volume_buttons_zoom),
                    value = fragment.settings().volumeButtonsZoom,
                    onChange = SettingsCallback(fragment, 8) as (Any?) -> Unit
                )

                // The label formatter is itself a SettingsCallback: index 9 maps each MapCacheTime
                // to the string resource named by its text, and index 10 stores the chosen entry.
                p1.selectionWithDialog(
                    "online_map_cache_ttl",
                    fragment.getString(R.string.settings_online_map_cache_ttl),
                    MapCacheTime.entries.toList(),
                    fragment.settings().onlineMapCacheTtl,
                    SettingsCallback(fragment, 9) as (Any?) -> String,
                    SettingsCallback(fragment, 10) as (Any?) -> Unit
                )

                // The cache size is read once while the screen is built; nothing in this class
                // updates the row later.
                p1.custom(
                    "online_map_cache",
                    fragment.getString(R.string.settings_online_map_cache),
                    fragment.getOnlineMapCacheSize(),
                    onClick = SettingsFragmentAction(fragment, 0)
                )

                // The bitmap is built from the stored default waypoint icon at build time. Branch
                // 18 stores a newly chosen icon name and then calls refreshIcons on the fragment.
                val waypointIcon = IconBitmaps.createIconBitmap(
                    fragment.requireContext(),
                    fragment.settings().defaultWaypointIcon,
                    fragment.getString(R.string.waypoint)
                )
                p1.custom(
                    "waypoint_icon",
                    fragment.getString(R.string.settings_waypoint_icon),
                    icon = waypointIcon,
                    onClick = SettingsFragmentAction(fragment, 1)
                )

                // The clustering threshold can only be one of these twelve counts; index 11 stores
                // the chosen Int.
                p1.selectionWithDialog(
                    "markers_clustering_count",
                    fragment.getString(R.string.settings_markers_clustering_count),
                    arrayOf(5, 10, 15, 20, 30, 40, 50, 100, 300, 500, 1000, 5000).toList(),
                    fragment.settings().markersClusteringCount,
                    OptionFormatter(24),
                    SettingsCallback(fragment, 11) as (Any?) -> Unit
                )

                p1.header(
                    fragment.getString(R.string.gps)
                )

                // The options come from SettingsOptions and are Doubles in seconds, since branch
                // 12 multiplies the choice by 1000 to get milliseconds.
                p1.selectionWithDialog(
                    "gps_refresh_interval",
                    fragment.getString(R.string.settings_gps_refresh_interval),
                    SettingsOptions.gpsRefreshInterval,
                    fragment.settings().gpsRefreshInterval,
                    OptionFormatter(26),
                    SettingsCallback(fragment, 12) as (Any?) -> Unit
                )

                // This row carries neither a value nor an icon; its click goes to
                // SettingsFragmentAction with index 2.
                p1.custom(
                    "manage_consent",
                    fragment.getString(R.string.manage_consent),
                    onClick = SettingsFragmentAction(fragment, 2)
                )

                // The version row is fixed text with no change handler.
                p1.text("version", fragment.getString(R.string.app_version), "3.6.0 (72)")
            }


            // Branches 1 to 8, 10, 11 and 13 to 23 each cast p1 to their row's type and assign it.
            // A value of the wrong type throws ClassCastException before anything is written.
            1 -> fragment.settings().showCrosshair = p1 as Boolean
            2 -> fragment.settings().addPointWithCrosshair = p1 as Boolean
            3 -> fragment.settings().distanceUnitSystem = p1 as DistanceUnitSystem
            4 -> fragment.settings().centerMapOnPoint = p1 as Boolean
            5 -> fragment.settings().focusLastVisibleRegion = p1 as Boolean
            6 -> fragment.settings().focusCameraOnFigureSelect = p1 as Boolean
            7 -> fragment.settings().increaseButtonSizeNavigation = p1 as Boolean
            8 -> fragment.settings().volumeButtonsZoom = p1 as Boolean
            // Returns early with the label, so this branch writes no setting; for example, a
            // MapCacheTime becomes fragment.getString of its text resource id.
            9 -> return fragment.getString((p1 as MapCacheTime).text)
            10 -> fragment.settings().onlineMapCacheTtl = (p1 as MapCacheTime)
            11 -> fragment.settings().markersClusteringCount = (p1 as Int)
            12 -> {
                // Besides storing the value, this branch pushes the interval into the location
                // request held by the fragment's contextHolder.
                val interval = p1 as Double
                fragment.settings().gpsRefreshInterval = interval
                val locationRequest = fragment.contextHolder.locationRequest
                // Converts seconds to milliseconds and truncates toward zero: 2.5 becomes 2500,
                // and 0.0005 becomes 0.
                val millis = (interval * 1000L).toLong()
                locationRequest.setInterval(millis)
                // The fastest interval follows the refresh interval as well
                Preconditions.checkArgument(millis >= 0L, "illegal fastest interval: %d", millis)
                // The fastest interval is set only after checkArgument accepts millis >= 0, while
                // the interval has already received millis before the check runs.
                locationRequest.setFastestInterval(millis)
                // String.format uses the default locale with one decimal place, so 2.5 is logged
                // as "2.5 s." or, in some locales, "2,5 s.".
                Logger.log(
                    ContextHolder.TAG,
                    String.format("Updated GPS refresh interval to %.1f s.", interval)
                )
            }
            13 -> fragment.settings().areaUnitSystem = (p1 as AreaUnitSystem)
            14 -> fragment.settings().showTrackStartEndMarkers = (p1 as Boolean)
            15 -> fragment.settings().elevationUnitSystem = (p1 as ElevationUnitSystem)
            16 -> fragment.settings().speedUnitSystem = (p1 as SpeedUnitSystem)
            17 -> fragment.settings().coordinatesSystem = (p1 as CoordinatesSystem)
            18 -> {
                // The icon name is written both to settings and through themeManager under
                // "waypoint_icon" before refreshIcons runs, so the refresh follows both writes.
                val icon = p1 as String
                fragment.settings().defaultWaypointIcon = icon
                fragment.themeManager.saveString("waypoint_icon", icon)
                fragment.refreshIcons()
            }
            19 -> fragment.settings().showTrackDirection = p1 as Boolean
            20 -> fragment.settings().showTrackChart = p1 as Boolean
            21 -> fragment.settings().trackLineWidth = (p1 as Int)
            22 -> fragment.settings().showDistanceMarkers = (p1 as Boolean)
            23 -> fragment.settings().highOnlineMapQuality = (p1 as Boolean)
            else -> fragment.settings().expandedCreateActions = (p1 as Boolean)
        }
        // Reached by every branch except 9. The else branch above catches index 24 and any
        // unmatched index, and stores p1 as expandedCreateActions.
        return Unit
    }
}
