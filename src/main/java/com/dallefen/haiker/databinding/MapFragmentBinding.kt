/*
 * Holds every view of the map screen as typed fields. bind looks each id up under the inflated
 * root and wraps included blocks in the smaller bindings declared after the class. Most of those
 * are built through their own bind, which searches only inside the block. Arguments are evaluated
 * in order, so the first missing id throws and no binding is made. Some fields are handed the same
 * view, so a change through one field, such as hiding createActionButton, also shows on markPoint.
 */
package com.dallefen.haiker.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.github.mikephil.charting.charts.LineChart
import com.github.pengrad.mapscaleview.MapScaleView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ui.ExpandableButtons
import ui.MapControls

/** The views of fragment_map. */
class MapFragmentBinding(
    val root: ConstraintLayout,
    val mapContainer: ViewGroup,
    val offlineLayer: View,
    val screenshotOverlay: View,
    val crosshair: ImageView,
    val actionsToolbar: MapActionsToolbarBinding,
    val creationInfo: MapCreationInfoBinding,
    val markerInfo: MapMarkerInfoBinding,
    val navigationPanel: View,
    val navigationText: TextView,
    val gpsDataContainer: View,
    val gpsInfoBlock: View,
    val gpsRow1: MapGpsRowBinding,
    val gpsRow2: MapGpsRowBinding,
    val gpsRow3: MapGpsRowBinding,
    val gpsRow4: MapGpsRowBinding,
    val btnMore: ImageView,
    val locationInfo: View,
    val locationDetails: TextView,
    val coordinates: TextView,
    val expandLocationButton: View,
    val mapControls: MapControls,
    val searchButton: View,
    val followButton: View,
    val infoButton: ImageButton,
    val infoText: TextView,
    val currentLocationButton: FloatingActionButton,
    val fabMenu: ExpandableButtons,
    val addMarkerButton: ExtendedFloatingActionButton,
    val drawButton: FloatingActionButton,
    val freeDrawButton: FloatingActionButton,
    val splitButton: FloatingActionButton,
    val markingModeButton: FloatingActionButton,
    val markPoint: ExtendedFloatingActionButton,
    val deletePoint: ExtendedFloatingActionButton,
    val deleteAll: ExtendedFloatingActionButton,
    val clonePoints: ExtendedFloatingActionButton,
    val insertPoint: ExtendedFloatingActionButton,
    val finishButton: ExtendedFloatingActionButton,
    val createActionButton: ExtendedFloatingActionButton,
    val confirmButton: View,
    val undoButton: View,
    val clearButton: View,
    val markerEditButton: View,
    val markerDeleteButton: View,
    val splitTrack: View,
    val creatorOptions: ViewRootBinding,
    val recordControls: MapRecordControlsBinding,
    val waypointDetails: MapWaypointDetailsBinding,
    val trackDetails: MapTrackDetailsBinding,
    val figureBar: MapFigureBarBinding,
    val scaleBar: MapScaleView,
    val copyright: TextView,
    val adContainer: ViewGroup,
    val progress: ProgressBar,
) {
    /** The copyright line, named so where the map type sets its colour. */
    val copyrightText get() = copyright

    /** The create-actions menu, named so where a waypoint is added. */
    val actionsMenu get() = fabMenu

    // bind is @JvmStatic, so Java calls it on the class; the block bindings' bind functions lack
    // it, and Java reaches them through Companion.
    companion object {
        /**
         * The root must be a ConstraintLayout, or the cast throws. Each child's class is taken
         * from the parameter it fills, so an id placed on a view of another class throws a
         * ClassCastException here.
         */
        @JvmStatic
        fun bind(view: View) = MapFragmentBinding(
            view as ConstraintLayout,
            view.requireChild(R.id.mapContainer),
            view.requireChild(R.id.offlineLayer),
            view.requireChild(R.id.screenshotOverlay),
            view.requireChild(R.id.crosshair),
            MapActionsToolbarBinding.bind(view.requireChild(R.id.actionsToolbar)),
            MapCreationInfoBinding.bind(view.requireChild(R.id.creationInfo)),
            MapMarkerInfoBinding.bind(view.requireChild(R.id.markerInfo)),
            view.requireChild(R.id.navigationPanel),
            view.requireChild(R.id.navigationText),
            view.requireChild(R.id.gpsDataContainer),
            view.requireChild(R.id.gpsInfoBlock),
            MapGpsRowBinding.bind(view.requireChild(R.id.gpsRow1)),
            MapGpsRowBinding.bind(view.requireChild(R.id.gpsRow2)),
            MapGpsRowBinding.bind(view.requireChild(R.id.gpsRow3)),
            MapGpsRowBinding.bind(view.requireChild(R.id.gpsRow4)),
            view.requireChild(R.id.btnMore),
            view.requireChild(R.id.locationInfo),
            view.requireChild(R.id.locationDetails),
            view.requireChild(R.id.coordinates),
            view.requireChild(R.id.expandLocationButton),
            view.requireChild(R.id.mapControls),
            view.requireChild(R.id.searchButton),
            view.requireChild(R.id.followButton),
            view.requireChild(R.id.infoButton),
            view.requireChild(R.id.infoText),
            view.requireChild(R.id.currentLocationButton),
            view.requireChild(R.id.fabMenu),
            view.requireChild(R.id.addMarkerButton),
            view.requireChild(R.id.drawButton),
            view.requireChild(R.id.freeDrawButton),
            view.requireChild(R.id.splitButton),
            view.requireChild(R.id.markingModeButton),
            view.requireChild(R.id.markPoint),
            view.requireChild(R.id.deletePoint),
            view.requireChild(R.id.deleteAll),
            view.requireChild(R.id.clonePoints),
            view.requireChild(R.id.insertPoint),
            view.requireChild(R.id.finishButton),
            // The point tools shown on a tapped point (move, insert, delete) and the split button,
            // under the names the map screen gives them: the same views as markPoint, insertPoint,
            // deletePoint and finishButton.
            view.requireChild(R.id.markPoint),
            view.requireChild(R.id.confirmButton),
            view.requireChild(R.id.undoButton),
            view.requireChild(R.id.clearButton),
            view.requireChild(R.id.insertPoint),
            view.requireChild(R.id.deletePoint),
            view.requireChild(R.id.finishButton),
            ViewRootBinding(view.requireChild(R.id.creatorOptions)),
            MapRecordControlsBinding.bind(view.requireChild(R.id.recordControls)),
            MapWaypointDetailsBinding.bind(view.requireChild(R.id.waypointDetails)),
            MapTrackDetailsBinding.bind(view.requireChild(R.id.trackDetails)),
            MapFigureBarBinding(view.requireChild(R.id.figureBar), view.requireChild(R.id.menuAnchor)),
            view.requireChild(R.id.scaleBar),
            view.requireChild(R.id.copyright),
            view.requireChild(R.id.adContainer),
            view.requireChild(R.id.progress),
        )
    }
}

/**
 * Groups the zoom, map-type, screenshot and visibility buttons; it has no bind, so whoever creates
 * it passes the views in.
 */
class MapControlsBinding(
    val zoomInButton: View,
    val zoomOutButton: View,
    val mapTypeButton: View,
    val screenshotButton: View,
    val visibilityButton: View,
)

/**
 * A block known only by its root; bind uses this top-level class for creatorOptions, not the
 * nested one in FragmentShopBinding.
 */
class ViewRootBinding(val root: View)

/**
 * bind looks up menuAnchor under the whole screen, not under the figure bar, so it need not sit
 * inside the bar.
 */
class MapFigureBarBinding(val root: View, val menuAnchor: View)

/**
 * The actions toolbar: the close, save and options buttons and its title.
 */
class MapActionsToolbarBinding(
    val root: View,
    val closeButton: View,
    val saveButton: View,
    val optionsButton: View,
    val title: TextView,
) {
    companion object {
        /**
         * Looks up ids under the toolbar's root only, so an id that is reused in another block
         * still resolves to this toolbar's view.
         */
        fun bind(view: View) = MapActionsToolbarBinding(
            view, view.requireChild(R.id.closeButton), view.requireChild(R.id.saveButton),
            view.requireChild(R.id.optionsButton), view.requireChild(R.id.title),
        )
    }
}

/**
 * The creation info bar: a text and one action button.
 */
class MapCreationInfoBinding(val root: View, val infoText: TextView, val actionButton: View) {
    companion object {
        fun bind(view: View) = MapCreationInfoBinding(view, view.requireChild(R.id.infoText), view.requireChild(R.id.actionButton))
    }
}

/**
 * The marker info panel: title, description, position, elevation, distance and bearing texts.
 */
class MapMarkerInfoBinding(
    val root: View,
    val titleText: TextView,
    val descriptionText: TextView,
    val positionText: TextView,
    val elevationText: TextView,
    val distanceText: TextView,
    val bearingText: TextView,
) {
    companion object {
        /**
         * Finds the six texts under the panel's root, in constructor order.
         */
        fun bind(view: View) = MapMarkerInfoBinding(
            view, view.requireChild(R.id.titleText), view.requireChild(R.id.descriptionText),
            view.requireChild(R.id.positionText), view.requireChild(R.id.elevationText),
            view.requireChild(R.id.distanceText), view.requireChild(R.id.bearingText),
        )
    }
}

/**
 * One GPS data row of name, value and unit texts; MapFragmentBinding.bind builds four of these,
 * from gpsRow1 to gpsRow4.
 */
class MapGpsRowBinding(val root: View, val nameText: TextView, val valueText: TextView, val unitText: TextView) {
    companion object {
        /**
         * All four rows share the ids nameText, valueText and unitText; searching under each row's
         * own root keeps them apart.
         */
        fun bind(view: View) = MapGpsRowBinding(
            view, view.requireChild(R.id.nameText), view.requireChild(R.id.valueText), view.requireChild(R.id.unitText),
        )
    }
}

/**
 * The recording controls: the start, pause and resume buttons and the resumeGroup view.
 */
class MapRecordControlsBinding(
    val root: View,
    val startButton: View,
    val pauseButton: View,
    val resumeButton: View,
    val resumeGroup: View,
) {
    companion object {
        /**
         * resumeGroup is taken as a plain View, so a view of any class fits it.
         */
        fun bind(view: View) = MapRecordControlsBinding(
            view, view.requireChild(R.id.startButton), view.requireChild(R.id.pauseButton),
            view.requireChild(R.id.resumeButton), view.requireChild(R.id.resumeGroup),
        )
    }
}

/**
 * The waypoint detail sheet; its root field is named container.
 */
class MapWaypointDetailsBinding(
    val container: View,
    val name: TextView,
    val menuButton: View,
    val coordinates: TextView,
    val elevation: TextView,
    val description: TextView,
    val photos: RecyclerView,
) {
    companion object {
        /**
         * Uses the same ids as MapTrackDetailsBinding (name, menuButton, elevation, photos). Each
         * lookup stays inside its own sheet, so the two bindings get distinct views.
         */
        fun bind(view: View) = MapWaypointDetailsBinding(
            view, view.requireChild(R.id.name), view.requireChild(R.id.menuButton), view.requireChild(R.id.coordinates),
            view.requireChild(R.id.elevation), view.requireChild(R.id.description), view.requireChild(R.id.photos),
        )
    }
}

/**
 * The track detail sheet, with a LineChart beside the distance, elevation and duration texts.
 */
class MapTrackDetailsBinding(
    val root: View,
    val name: TextView,
    val menuButton: View,
    val distance: TextView,
    val elevation: TextView,
    val duration: TextView,
    val chart: LineChart,
    val photos: RecyclerView,
) {
    companion object {
        /**
         * chart must be a LineChart and photos a RecyclerView, or the cast at this call throws.
         */
        fun bind(view: View) = MapTrackDetailsBinding(
            view, view.requireChild(R.id.name), view.requireChild(R.id.menuButton), view.requireChild(R.id.distance),
            view.requireChild(R.id.elevation), view.requireChild(R.id.duration), view.requireChild(R.id.chart),
            view.requireChild(R.id.photos),
        )
    }
}
