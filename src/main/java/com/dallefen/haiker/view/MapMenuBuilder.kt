/*
 * Builds a track pop-up menu for MapFragment with the material popup menu DSL, and applies the
 * result of some track actions. One class plays the part of every builder lambda. Section kinds
 * create child builders that share this instance's track and fragment. Each item kind fills an
 * ItemHolder with a label, an icon and a TrackMenuAction callback that carries its own action
 * kind. Result kinds take a photo list, a confirmation flag or a new color value and push the
 * changed track through mapViewModel. data is cast to whatever type the kind expects, so a
 * mismatched argument throws ClassCastException.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.R
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.util.logTrackAction
import com.dallefen.haiker.vm.updateTrack
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

// kind selects the behaviour: 0-1 fill a menu section, 2-26 set up a menu item, 27-29 handle results
class MapMenuBuilder(
    val track: Track,
    val fragment: MapFragment,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * This secondary constructor takes the fragment first. Both orders build the same object, and
     * the child builders inside this class use this one.
     */
    constructor(fragment: MapFragment, track: Track, kind: Int) : this(track, fragment, kind)

    /**
     * The menu DSL calls this with a SectionHolder or an ItemHolder, and result callbacks call it
     * with a value; kind alone decides which cast runs.
     */
    override fun invoke(data: Any?) {
        when (kind) {
            // This section adds item kinds 16 and 18–26, then 17 last. Each item kind sets a
            // label, an icon and its own TrackMenuAction kind. These differ from the other
            // section's kinds even for the same label, for example edit uses 15 here and 6
            // under kind 2.
            0 -> {
                val splitItem = data as MaterialPopupMenuBuilder.SectionHolder
                splitItem.item(MapMenuBuilder(fragment, track, 16))
                splitItem.item(MapMenuBuilder(fragment, track, 18))
                splitItem.item(MapMenuBuilder(fragment, track, 19))
                splitItem.item(MapMenuBuilder(fragment, track, 20))
                splitItem.item(MapMenuBuilder(fragment, track, 21))
                splitItem.item(MapMenuBuilder(fragment, track, 22))
                splitItem.item(MapMenuBuilder(fragment, track, 23))
                splitItem.item(MapMenuBuilder(fragment, track, 24))
                splitItem.item(MapMenuBuilder(fragment, track, 25))
                splitItem.item(MapMenuBuilder(fragment, track, 26))
                splitItem.item(MapMenuBuilder(fragment, track, 17))
            }

            // Kind 1 adds item kinds 2 and 7 to 15, then 3 to 6, and the items appear in the
            // section in this call order.
            1 -> {
                val actionItem = data as MaterialPopupMenuBuilder.SectionHolder

                actionItem.item(MapMenuBuilder(fragment, track, 2))
                actionItem.item(MapMenuBuilder(fragment, track, 7))
                actionItem.item(MapMenuBuilder(fragment, track, 8))
                actionItem.item(MapMenuBuilder(fragment, track, 9))
                actionItem.item(MapMenuBuilder(fragment, track, 10))
                actionItem.item(MapMenuBuilder(fragment, track, 11))
                actionItem.item(MapMenuBuilder(fragment, track, 12))
                actionItem.item(MapMenuBuilder(fragment, track, 13))
                actionItem.item(MapMenuBuilder(fragment, track, 14))
                actionItem.item(MapMenuBuilder(fragment, track, 15))
                actionItem.item(MapMenuBuilder(fragment, track, 3))
                actionItem.item(MapMenuBuilder(fragment, track, 4))
                actionItem.item(MapMenuBuilder(fragment, track, 5))
                actionItem.item(MapMenuBuilder(fragment, track, 6))

            }

            2 -> {
                val menu = data as MaterialPopupMenuBuilder.ItemHolder
                menu.labelRes = R.string.edit
                menu.icon = R.drawable.ic_analyze
                menu.callback = TrackMenuAction(fragment, track, 6)

            }

            3 -> {
                val menu = data as MaterialPopupMenuBuilder.ItemHolder
                menu.labelRes = R.string.share
                menu.icon = R.drawable.ic_share
                // Share maps to action 11 here, while its twin item, kind 26 in the other section,
                // uses action 16.
                menu.callback = TrackMenuAction(fragment, track, 11)

            }

            4 -> {
                val menu = data as MaterialPopupMenuBuilder.ItemHolder

                // The label and the icon are given as raw resource ids rather than R constants.
                menu.labelRes = 2131886553
                menu.icon = 2131230995
                menu.callback = TrackMenuAction(fragment, track, 8)
            }

            5 -> {
                val menu = data as MaterialPopupMenuBuilder.ItemHolder

                menu.labelRes = R.string.reverse
                menu.icon = R.drawable.ic_rename
                // Neither reverse nor split track (kind 10) has a counterpart item in kind 0's
                // section.
                menu.callback = TrackMenuAction(fragment, track, 18)
            }

            6 -> {
                val menu = data as MaterialPopupMenuBuilder.ItemHolder

                menu.labelRes = R.string.convert_to_area
                menu.icon = R.drawable.ic_add
                // Kind 0's section has convert_to_track (kind 17, action 21) where this section
                // has convert_to_area.
                menu.callback = TrackMenuAction(fragment, track, 0)
            }

            7 -> {
                val menu = data as MaterialPopupMenuBuilder.ItemHolder

                menu.labelRes = R.string.edit_points
                menu.icon = R.drawable.ic_kml_file
                // Edit points uses action 9 here, while item kind 18 uses action 10 for the same
                // label.
                menu.callback = TrackMenuAction(fragment, track, 9)
            }

            8 -> {
                val menu = data as MaterialPopupMenuBuilder.ItemHolder

                menu.labelRes = R.string.add_photo
                menu.icon = R.drawable.ic_delete
                // The same label under kind 19 uses action 14 instead of 4.
                menu.callback = TrackMenuAction(fragment, track, 4)
            }

            9 -> {
                val menu = data as MaterialPopupMenuBuilder.ItemHolder

                menu.labelRes = R.string.track_points
                menu.icon = R.drawable.ic_camera
                menu.callback = TrackMenuAction(fragment, track, 20)
            }

            10 -> {
                val menu = data as MaterialPopupMenuBuilder.ItemHolder

                menu.labelRes = R.string.split_track
                menu.icon = R.drawable.ic_paint_brush
                menu.callback = TrackMenuAction(fragment, track, 19)
            }

            11 -> {
                val menuItem = data as MaterialPopupMenuBuilder.ItemHolder

                menuItem.labelRes = R.string.change_color
                menuItem.icon = R.drawable.ic_edit
                // Change color gives action 3 here and action 2 under item kind 21.
                menuItem.callback = TrackMenuAction(fragment, track, 3)
            }

            12 -> {
                val menuItem = data as MaterialPopupMenuBuilder.ItemHolder

                menuItem.labelRes = R.string.delete
                menuItem.icon = R.drawable.ic_citygpx_file
                // Delete uses action 13 here, while item kind 22 uses action 23.
                menuItem.callback = TrackMenuAction(fragment, track, 13)
            }

            13 -> {
                val menuItem = data as MaterialPopupMenuBuilder.ItemHolder

                menuItem.labelRes = R.string.copy_move
                menuItem.icon = R.drawable.ic_gpx_file

                // Copy/move uses action 1 here and action 7 under item kind 23.
                menuItem.callback = TrackMenuAction(fragment, track, 1)
            }

            14 -> {
                val menuItem = data as MaterialPopupMenuBuilder.ItemHolder

                menuItem.labelRes = R.string.visibility_hide
                menuItem.icon = R.drawable.ic_terrain

                // Hide uses action 24 here, while item kind 24 uses action 5.
                menuItem.callback = TrackMenuAction(fragment, track, 24)
            }

            15 -> {
                val menuItem = data as MaterialPopupMenuBuilder.ItemHolder
                menuItem.labelRes = R.string.export
                menuItem.icon = R.drawable.ic_csv_file
                // Export uses action 12 here and action 17 under item kind 25.
                menuItem.callback = TrackMenuAction(fragment, track, 12)
            }

            16 -> {
                val menuItem = data as MaterialPopupMenuBuilder.ItemHolder

                menuItem.labelRes = R.string.edit
                menuItem.icon = R.drawable.ic_analyze

                menuItem.callback = TrackMenuAction(fragment, track, 15)
            }

            17 -> {
                val menuItem = data as MaterialPopupMenuBuilder.ItemHolder

                menuItem.labelRes = R.string.convert_to_track
                menuItem.icon = R.drawable.ic_reset_elevation

                menuItem.callback = TrackMenuAction(fragment, track, 21)
            }

            18 -> {
                val actionItem = data as MaterialPopupMenuBuilder.ItemHolder

                actionItem.labelRes = R.string.edit_points
                actionItem.icon = R.drawable.ic_kml_file
                actionItem.callback = TrackMenuAction(fragment, track, 10)
            }

            19 -> {
                val actionItem = data as MaterialPopupMenuBuilder.ItemHolder

                actionItem.labelRes = R.string.add_photo
                actionItem.icon = R.drawable.ic_delete
                actionItem.callback = TrackMenuAction(fragment, track, 14)
            }

            20 -> {
                val actionItem = data as MaterialPopupMenuBuilder.ItemHolder

                actionItem.labelRes = R.string.track_points
                actionItem.icon = R.drawable.ic_camera

                // Track points uses action 22 here, while item kind 9 uses action 20.
                actionItem.callback = TrackMenuAction(fragment, track, 22)
            }

            21 -> {
                val actionItem = data as MaterialPopupMenuBuilder.ItemHolder

                actionItem.labelRes = R.string.change_color
                actionItem.icon = R.drawable.ic_edit
                actionItem.callback = TrackMenuAction(fragment, track, 2)
            }

            22 -> {
                val actionItem = data as MaterialPopupMenuBuilder.ItemHolder

                actionItem.labelRes = R.string.delete
                actionItem.icon = R.drawable.ic_citygpx_file

                actionItem.callback = TrackMenuAction(fragment, track, 23)
            }

            23 -> {
                val actionItem = data as MaterialPopupMenuBuilder.ItemHolder

                actionItem.labelRes = R.string.copy_move
                actionItem.icon = R.drawable.ic_gpx_file

                actionItem.callback = TrackMenuAction(fragment, track, 7)
            }

            24 -> {
                val actionItem = data as MaterialPopupMenuBuilder.ItemHolder

                actionItem.labelRes = R.string.visibility_hide
                actionItem.icon = R.drawable.ic_terrain
                actionItem.callback = TrackMenuAction(fragment, track, 5)
            }

            25 -> {
                val actionItem = data as MaterialPopupMenuBuilder.ItemHolder

                actionItem.labelRes = R.string.export
                actionItem.icon = R.drawable.ic_csv_file

                actionItem.callback = TrackMenuAction(fragment, track, 17)
            }

            26 -> {
                val actionItem = data as MaterialPopupMenuBuilder.ItemHolder
                actionItem.labelRes = R.string.share
                actionItem.icon = R.drawable.ic_share

                actionItem.callback = TrackMenuAction(fragment, track, 16)
            }

            27 -> {

                // The new photos go in front of the existing ones: 2 new and 3 old give a list of
                // 5 that starts with the two new ones. copy leaves the original track object as it
                // was. The cast to List<Photo> is unchecked, so a non-Photo element only fails
                // when it is read.
                val updatedPhotos = (data as List<*>)
                val updatedTrack = track.copy(
                    photos = (updatedPhotos as List<Photo>) + track.photos
                )
                // The view model receives the updated copy first, then the details panel is
                // redrawn from that same copy and the add-photo action is logged.
                with(fragment) {
                    mapViewModel.updateTrack(updatedTrack)
                    showTrackDetails(updatedTrack)
                    analytics.logTrackAction(Fa.TrackAction.AddPhoto)
                }
            }

            28 -> {
                // Only true acts; false leaves the track and the details panel as they are.
                val result = data as Boolean
                if (result) {
                    with(fragment) {
                        // The code deletes through the view model, then closes the figure details,
                        // then logs the delete action.
                        mapViewModel.deleteTrack(track)
                        hideFigureDetails()
                        analytics.logTrackAction(Fa.TrackAction.Delete)
                    }
                }

            }

            else -> {
                // Every kind above 28 comes here. Unlike kind 27, this branch changes the shared
                // track in place instead of copying it. It then refits the map to all current
                // figures, using an empty list if none are loaded, before saving. The refit is
                // skipped when mapController is null.
                val newColor = data as Int
                track.color = newColor
                fragment.mapController?.fitFiguresOnMap(fragment.mapViewModel.figures.value.orEmpty(), false)
                fragment.mapViewModel.updateTrack(track)
            }
        }

    }

}
