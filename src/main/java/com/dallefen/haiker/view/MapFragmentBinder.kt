/*
 * Turns the inflated map screen layout into a MapFragmentBinding by finding each required child
 * view, checking its type and packaging it. All lookups run top to bottom inside one invoke call.
 * The first absent view throws a NullPointerException naming its id through missingView, and a
 * view of the wrong class throws ClassCastException at its cast. Several included sub-layouts are
 * first found on the root and then searched on their own by integer id. Those lookups build nested
 * bindings (MapStateElevation, RenderThemeSettings, RenderThemePlus, RenderThemePanel), which go
 * into the final binding next to the plain views. No state is kept between calls.
 */
package com.dallefen.haiker.view

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView

import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.MapFragmentBinding
import com.dallefen.haiker.databinding.MapStateBinding
import com.dallefen.haiker.databinding.MapStateElevation
import com.dallefen.haiker.databinding.RenderThemePanel
import com.dallefen.haiker.databinding.RenderThemePlus
import com.dallefen.haiker.databinding.RenderThemeSettings
import com.dallefen.haiker.util.fab.FabView
import com.github.mikephil.charting.charts.LineChart
import com.github.pengrad.mapscaleview.MapScaleView
import com.google.android.gms.ads.AdView
import androidx.viewbinding.ViewBindings
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

// Builds the error thrown when a required view is absent, naming it by the resources of its parent.
private fun missingView(parent: View, id: Int): NullPointerException =
    NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

/**
 * Because this is a stateless object implementing the function type (View) -> MapFragmentBinding,
 * it can be passed wherever a view-to-binding factory is expected, and one instance serves every
 * call.
 */
internal object MapFragmentBinder : (View) -> MapFragmentBinding {
    // Expects the root of the inflated map screen, which must itself be a LinearLayout. Each
    // lookup searches under the view given to findChildViewById and yields null when nothing
    // matches.
    override fun invoke(view: View): MapFragmentBinding {
        // The nullable cast lets a missing view pass through as null to the elvis, which turns it
        // into the missingView exception. A view that is present but of another class fails here
        // with ClassCastException instead of the missing-view message.
        val adView = ViewBindings.findChildViewById(view, R.id.adView) as AdView?
            ?: throw missingView(view, R.id.adView)
        val barDrawBtn = ViewBindings.findChildViewById(view, R.id.bar_draw_btn) as FloatingActionButton?
            ?: throw missingView(view, R.id.bar_draw_btn)
        // The barrier's result is discarded; the lookup stays so that a layout without it fails
        // here instead of binding successfully.
        ViewBindings.findChildViewById(view, R.id.barrier) as Barrier?
            ?: throw missingView(view, R.id.barrier)
        val barrierBarDrawBtn = ViewBindings.findChildViewById(view, R.id.barrier_bar_draw_btn) as ExtendedFloatingActionButton?
            ?: throw missingView(view, R.id.barrier_bar_draw_btn)
        val barrierPhoneLocationBtn = ViewBindings.findChildViewById(view, R.id.barrier_phone_location_btn) as ImageButton?
            ?: throw missingView(view, R.id.barrier_phone_location_btn)
        // This root cast runs after five child lookups, so a layout missing one of those views
        // reports that view first. A root that is not a LinearLayout fails here with
        // ClassCastException.
        val rootLayout = view as LinearLayout
        val btnCloseExplore = ViewBindings.findChildViewById(view, R.id.btn_close_explore) as ImageView?
            ?: throw missingView(view, R.id.btn_close_explore)
        val btnExplore = ViewBindings.findChildViewById(view, R.id.btn_explore) as ExtendedFloatingActionButton?
            ?: throw missingView(view, R.id.btn_explore)
        val btnExplorer = ViewBindings.findChildViewById(view, R.id.btn_explorer) as ExtendedFloatingActionButton?
            ?: throw missingView(view, R.id.btn_explorer)
        val coordinateTextView = ViewBindings.findChildViewById(view, R.id.coordinate_text_view) as TextView?
            ?: throw missingView(view, R.id.coordinate_text_view)
        val drawComponent = ViewBindings.findChildViewById(view, R.id.draw_component) as FabView?
            ?: throw missingView(view, R.id.draw_component)
        // Like the barrier above, this is a presence check only; nothing from it reaches the
        // binding.
        ViewBindings.findChildViewById(view, R.id.draw_component_barrier) as Barrier?
            ?: throw missingView(view, R.id.draw_component_barrier)
        // Each of the four map state slots is an included layout bound with the same
        // MapStateBinding.bind, so they share one structure. The found view is passed to bind
        // without a cast.
        val mapStatePin = MapStateBinding.bind(
            ViewBindings.findChildViewById(view, R.id.map_state_pin) ?: throw missingView(view, R.id.map_state_pin)
        )
        val mapStateWaypoint = MapStateBinding.bind(
            ViewBindings.findChildViewById(view, R.id.map_state_waypoint) ?: throw missingView(view, R.id.map_state_waypoint)
        )
        val mapStateRouting = MapStateBinding.bind(
            ViewBindings.findChildViewById(view, R.id.map_state_routing) ?: throw missingView(view, R.id.map_state_routing)
        )
        val mapStatePoi = MapStateBinding.bind(
            ViewBindings.findChildViewById(view, R.id.map_state_poi) ?: throw missingView(view, R.id.map_state_poi)
        )
        // elevationButtons is a root-level LinearLayout stored directly in the binding, separate
        // from the MapStateElevation built from elevationContainer below.
        val elevationButtons = ViewBindings.findChildViewById(view, R.id.elevation_buttons) as LinearLayout?
            ?: throw missingView(view, R.id.elevation_buttons)
        // The container is kept as a plain View so that its children can be searched before its
        // own type is checked by the cast further down.
        val elevationContainer = ViewBindings.findChildViewById(view, R.id.elevation_container)
            ?: throw missingView(view, R.id.elevation_container)
        // From here the search is scoped to elevationContainer, so these integer ids are matched
        // only among that sub-layout's descendants, and missingView names them through the
        // container's resources. The Space and the TextView found here are required but are not
        // passed on.
        ViewBindings.findChildViewById(elevationContainer, 2131296615) as Space?
            ?: throw missingView(elevationContainer, 2131296615)
        val elevationGroup = ViewBindings.findChildViewById(elevationContainer, 2131296617) as Group?
            ?: throw missingView(elevationContainer, 2131296617)
        ViewBindings.findChildViewById(elevationContainer, 2131296618) as TextView?
            ?: throw missingView(elevationContainer, 2131296618)
        val elevationFirstBtn = ViewBindings.findChildViewById(elevationContainer, 2131296892) as ImageButton?
            ?: throw missingView(elevationContainer, 2131296892)
        val elevationSecondBtn = ViewBindings.findChildViewById(elevationContainer, 2131296970) as ImageButton?
            ?: throw missingView(elevationContainer, 2131296970)
        val elevationThirdBtn = ViewBindings.findChildViewById(elevationContainer, 2131297071) as ImageButton?
            ?: throw missingView(elevationContainer, 2131297071)
        // A bare cast used as a type check: it throws ClassCastException if the container is not a
        // ConstraintLayout, and its value is not used.
        elevationContainer as ConstraintLayout
        // Only the group and the three buttons make up the elevation binding, passed in the order
        // group, first, second, third as looked up above.
        val mapStateElevation = MapStateElevation(elevationGroup, elevationFirstBtn, elevationSecondBtn, elevationThirdBtn)
        val fabAddWaypoint = ViewBindings.findChildViewById(view, R.id.fab_add_waypoint) as ExtendedFloatingActionButton?
            ?: throw missingView(view, R.id.fab_add_waypoint)
        val fabMyLocation = ViewBindings.findChildViewById(view, R.id.fab_my_location) as ImageButton?
            ?: throw missingView(view, R.id.fab_my_location)
        val fullscreenText = ViewBindings.findChildViewById(view, R.id.fullscreen_text) as TextView?
            ?: throw missingView(view, R.id.fullscreen_text)
        val layoutToolBar = ViewBindings.findChildViewById(view, R.id.layout_tool_bar) as FrameLayout?
            ?: throw missingView(view, R.id.layout_tool_bar)
        // Presence check only; the location settings list must exist in the layout but is not
        // stored.
        ViewBindings.findChildViewById(view, R.id.location_settings_list) as ConstraintLayout?
            ?: throw missingView(view, R.id.location_settings_list)
        val locationSettingsName = ViewBindings.findChildViewById(view, R.id.location_settings_name) as TextView?
            ?: throw missingView(view, R.id.location_settings_name)
        val locationSettingsTrackBtn = ViewBindings.findChildViewById(view, R.id.location_settings_track_btn) as ExtendedFloatingActionButton?
            ?: throw missingView(view, R.id.location_settings_track_btn)
        val locationSettingsZoomBtn = ViewBindings.findChildViewById(view, R.id.location_settings_zoom_btn) as ImageButton?
            ?: throw missingView(view, R.id.location_settings_zoom_btn)
        val locationSettingsMarkerBtn = ViewBindings.findChildViewById(view, R.id.location_settings_marker_btn) as ImageButton?
            ?: throw missingView(view, R.id.location_settings_marker_btn)
        val mapContainer = ViewBindings.findChildViewById(view, R.id.map_container) as FrameLayout?
            ?: throw missingView(view, R.id.map_container)
        val mapLeftBottom = ViewBindings.findChildViewById(view, R.id.map_left_bottom) as FrameLayout?
            ?: throw missingView(view, R.id.map_left_bottom)
        val mapScale = ViewBindings.findChildViewById(view, R.id.map_scale) as MapScaleView?
            ?: throw missingView(view, R.id.map_scale)
        val navigationBarPhoneLocationBtn = ViewBindings.findChildViewById(view, R.id.navigation_bar_phone_location_btn) as ImageButton?
            ?: throw missingView(view, R.id.navigation_bar_phone_location_btn)
        val phoneLocationDivider = ViewBindings.findChildViewById(view, R.id.phone_location_divider) as ExtendedFloatingActionButton?
            ?: throw missingView(view, R.id.phone_location_divider)
        // Presence check only; the radius barrier is required but not kept.
        ViewBindings.findChildViewById(view, R.id.radius) as Barrier?
            ?: throw missingView(view, R.id.radius)
        // Same pattern as the elevation container: found on the root, searched for its four
        // children, then cast to ConstraintLayout when it is handed to RenderThemeSettings.
        val renderThemeSettings = ViewBindings.findChildViewById(view, R.id.render_theme_settings)
            ?: throw missingView(view, R.id.render_theme_settings)
        val settingsFirstBtn = ViewBindings.findChildViewById(renderThemeSettings, 2131296437) as ImageButton?
            ?: throw missingView(renderThemeSettings, 2131296437)
        val settingsSecondBtn = ViewBindings.findChildViewById(renderThemeSettings, 2131296988) as ImageButton?
            ?: throw missingView(renderThemeSettings, 2131296988)
        val settingsText = ViewBindings.findChildViewById(renderThemeSettings, 2131297146) as TextView?
            ?: throw missingView(renderThemeSettings, 2131297146)
        val settingsThirdBtn = ViewBindings.findChildViewById(renderThemeSettings, 2131297171) as ImageButton?
            ?: throw missingView(renderThemeSettings, 2131297171)
        // The cast inside this argument list is where a settings root of another type fails, after
        // all of its children have already been found.
        val renderThemeSettingsBinding = RenderThemeSettings(
            renderThemeSettings as ConstraintLayout,
            settingsFirstBtn,
            settingsSecondBtn,
            settingsText,
            settingsThirdBtn
        )
        // The twelve children of this panel are looked up by integer id under renderThemePlus
        // only, then passed by position. Several share a type (TextView, LinearLayout), so only
        // their order in the RenderThemePlus call ties each one to its slot.
        val renderThemePlus = ViewBindings.findChildViewById(view, R.id.render_theme_plus)
            ?: throw missingView(view, R.id.render_theme_plus)
        val plusButton = ViewBindings.findChildViewById(renderThemePlus, 2131296327) as Button?
            ?: throw missingView(renderThemePlus, 2131296327)
        val plusText = ViewBindings.findChildViewById(renderThemePlus, 2131296357) as TextView?
            ?: throw missingView(renderThemePlus, 2131296357)
        val plusLayout = ViewBindings.findChildViewById(renderThemePlus, 2131296358) as LinearLayout?
            ?: throw missingView(renderThemePlus, 2131296358)
        val plusChart = ViewBindings.findChildViewById(renderThemePlus, 2131296416) as LineChart?
            ?: throw missingView(renderThemePlus, 2131296416)
        val plusSecondText = ViewBindings.findChildViewById(renderThemePlus, 2131296489) as TextView?
            ?: throw missingView(renderThemePlus, 2131296489)
        val plusThirdText = ViewBindings.findChildViewById(renderThemePlus, 2131296510) as TextView?
            ?: throw missingView(renderThemePlus, 2131296510)
        val plusSecondLayout = ViewBindings.findChildViewById(renderThemePlus, 2131296666) as LinearLayout?
            ?: throw missingView(renderThemePlus, 2131296666)
        val plusFourthText = ViewBindings.findChildViewById(renderThemePlus, 2131296817) as TextView?
            ?: throw missingView(renderThemePlus, 2131296817)
        val plusList = ViewBindings.findChildViewById(renderThemePlus, 2131296904) as RecyclerView?
            ?: throw missingView(renderThemePlus, 2131296904)
        val plusFifthText = ViewBindings.findChildViewById(renderThemePlus, 2131297144) as TextView?
            ?: throw missingView(renderThemePlus, 2131297144)
        val plusProgress = ViewBindings.findChildViewById(renderThemePlus, 2131297148) as ContentLoadingProgressBar?
            ?: throw missingView(renderThemePlus, 2131297148)
        val plusSixthText = ViewBindings.findChildViewById(renderThemePlus, 2131297149) as TextView?
            ?: throw missingView(renderThemePlus, 2131297149)
        // Arguments follow the lookup order above, which runs in ascending id order within this
        // panel; reordering two views of the same type still compiles.
        val renderThemePlusBinding = RenderThemePlus(
            renderThemePlus as ConstraintLayout,
            plusButton,
            plusText,
            plusLayout,
            plusChart,
            plusSecondText,
            plusThirdText,
            plusSecondLayout,
            plusFourthText,
            plusList,
            plusFifthText,
            plusProgress,
            plusSixthText
        )
        // The editing panel's six TextViews are bound into RenderThemePanel with a LinearLayout
        // root. Swapping any two of them still compiles, so their positions must match the
        // constructor.
        val renderThemeEditing = ViewBindings.findChildViewById(view, R.id.render_theme_editing)
            ?: throw missingView(view, R.id.render_theme_editing)
        val editingFirstText = ViewBindings.findChildViewById(renderThemeEditing, 2131296507) as TextView?
            ?: throw missingView(renderThemeEditing, 2131296507)
        val editingSecondText = ViewBindings.findChildViewById(renderThemeEditing, 2131296508) as TextView?
            ?: throw missingView(renderThemeEditing, 2131296508)
        val editingThirdText = ViewBindings.findChildViewById(renderThemeEditing, 2131296924) as TextView?
            ?: throw missingView(renderThemeEditing, 2131296924)
        val editingFourthText = ViewBindings.findChildViewById(renderThemeEditing, 2131296925) as TextView?
            ?: throw missingView(renderThemeEditing, 2131296925)
        val editingFifthText = ViewBindings.findChildViewById(renderThemeEditing, 2131296926) as TextView?
            ?: throw missingView(renderThemeEditing, 2131296926)
        val editingSixthText = ViewBindings.findChildViewById(renderThemeEditing, 2131296927) as TextView?
            ?: throw missingView(renderThemeEditing, 2131296927)
        val renderThemeEditingBinding = RenderThemePanel(
            renderThemeEditing as LinearLayout,
            editingFirstText,
            editingSecondText,
            editingThirdText,
            editingFourthText,
            editingFifthText,
            editingSixthText
        )
        // Lookups are scoped to each panel. Ids already used under renderThemePlus, such as
        // 2131296327, 2131296817 and 2131296904, therefore resolve here to the viewing panel's own
        // views, not to the plus panel's.
        val renderThemeViewing = ViewBindings.findChildViewById(view, R.id.render_theme_viewing)
            ?: throw missingView(view, R.id.render_theme_viewing)
        val viewingButton = ViewBindings.findChildViewById(renderThemeViewing, 2131296327) as Button?
            ?: throw missingView(renderThemeViewing, 2131296327)
        // Presence check only; this LinearLayout is required but not given to the panel binding.
        ViewBindings.findChildViewById(renderThemeViewing, 2131296451) as LinearLayout?
            ?: throw missingView(renderThemeViewing, 2131296451)
        val viewingFirstText = ViewBindings.findChildViewById(renderThemeViewing, 2131296457) as TextView?
            ?: throw missingView(renderThemeViewing, 2131296457)
        val viewingSecondText = ViewBindings.findChildViewById(renderThemeViewing, 2131296490) as TextView?
            ?: throw missingView(renderThemeViewing, 2131296490)
        val viewingThirdText = ViewBindings.findChildViewById(renderThemeViewing, 2131296546) as TextView?
            ?: throw missingView(renderThemeViewing, 2131296546)
        val viewingFourthText = ViewBindings.findChildViewById(renderThemeViewing, 2131296817) as TextView?
            ?: throw missingView(renderThemeViewing, 2131296817)
        val viewingList = ViewBindings.findChildViewById(renderThemeViewing, 2131296904) as RecyclerView?
            ?: throw missingView(renderThemeViewing, 2131296904)
        val renderThemeViewingBinding = RenderThemePanel(
            renderThemeViewing as ConstraintLayout,
            viewingButton,
            viewingFirstText,
            viewingSecondText,
            viewingThirdText,
            viewingFourthText,
            viewingList
        )
        // The waypoint list buttons are looked up last. A layout missing only these fails after
        // every nested binding has been built, and that work is dropped with the exception.
        val btnWaypointListWaypoint = ViewBindings.findChildViewById(view, R.id.btn_waypoint_list_waypoint) as ImageButton?
            ?: throw missingView(view, R.id.btn_waypoint_list_waypoint)
        val btnWaypointListMenu = ViewBindings.findChildViewById(view, R.id.btn_waypoint_list_menu) as ImageButton?
            ?: throw missingView(view, R.id.btn_waypoint_list_menu)
        // Arguments are positional and many share a type (ImageButton,
        // ExtendedFloatingActionButton, TextView, MapStateBinding). Reordering them compiles but
        // binds views to the wrong properties, so this order must stay in step with the
        // MapFragmentBinding constructor. The nested bindings sit in the same argument list as the
        // plain views.
        return MapFragmentBinding(
            rootLayout,
            adView,
            barDrawBtn,
            barrierBarDrawBtn,
            barrierPhoneLocationBtn,
            btnCloseExplore,
            btnExplore,
            btnExplorer,
            coordinateTextView,
            drawComponent,
            mapStatePin,
            mapStateWaypoint,
            mapStateRouting,
            mapStatePoi,
            elevationButtons,
            mapStateElevation,
            fabAddWaypoint,
            fabMyLocation,
            fullscreenText,
            layoutToolBar,
            locationSettingsName,
            locationSettingsTrackBtn,
            locationSettingsZoomBtn,
            locationSettingsMarkerBtn,
            mapContainer,
            mapLeftBottom,
            mapScale,
            navigationBarPhoneLocationBtn,
            phoneLocationDivider,
            renderThemeSettingsBinding,
            renderThemePlusBinding,
            renderThemeEditingBinding,
            renderThemeViewingBinding,
            btnWaypointListWaypoint,
            btnWaypointListMenu
        )

    }
}
