/*
 * Builds Google Maps overlay options for tracks and waypoints: polygons and polylines from a
 * track's points, stamped line styles, track-point markers and waypoint icons. Drawable-backed
 * descriptors and the stamp style are lazies, so each resource loads on first use and is then
 * shared; pointStyle pulls in photoIcon. Waypoints with a custom icon name go through
 * MarkerIconCache, with waypointIcon as the fallback.
 */
package app.di

import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.google.android.gms.maps.model.LatLng

import com.google.android.gms.maps.model.BitmapDescriptorFactory

import logging.Logger

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.StampStyle
import com.google.android.gms.maps.model.TextureStyle
import com.google.android.gms.maps.model.CustomCap
import com.google.android.gms.maps.model.StrokeStyle
import com.google.android.gms.maps.model.StyleSpan

object TrackOverlays {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first accesses still create one
     * descriptor per icon.
     */
    val waypointIcon = lazy { BitmapDescriptorFactory.fromResource(2131230981) }
    val hotspotIcon = lazy {
        BitmapDescriptorFactory.fromResource(2131230982)
    }
    val trackPointIcon = lazy { BitmapDescriptorFactory.fromResource(2131230946) }
    val startIcon = lazy { BitmapDescriptorFactory.fromResource(2131230947) }
    val finishIcon = lazy { BitmapDescriptorFactory.fromResource(2131230866) }
    val pauseIcon = lazy { BitmapDescriptorFactory.fromResource(2131230861) }
    val photoIcon = lazy { BitmapDescriptorFactory.fromResource(2131231031) }
    val pointStyle = lazy { TextureStyle.newBuilder(photoIcon.value).build() }

    fun createTrackLine(figure: Track, width: Int): PolygonOptions {
        // Points keep the track's order, which is the order the outline is drawn in.
        val pointList = figure.points.map { it.geoPoint }
        val renderColor = figure.renderColor
        // Same color with full opacity
        val finalColor = renderColor or 0xFF000000.toInt()
        val shape = PolygonOptions()
        for (point in pointList) {
            shape.add(point)
        }
        // The width is passed through as screen pixels with no density scaling.
        shape.strokeWidth(width.toFloat())
        // 0x80FF0000 becomes 0xFFFF0000 for the stroke, while the fill keeps the original alpha.
        shape.fillColor(renderColor)
        shape.strokeColor(finalColor)
        return shape
    }

    fun createPointLine(color: Int, points: List<MapPoint>, stamped: Boolean): PolylineOptions {
        // No width is set here, so the options' default applies; when stamped, the stamp span uses
        // the same color as the line.
        val line = PolylineOptions()
        line.addAll(points.map { it.geoPoint })
        line.color(color)
        if (stamped) {
            val colorIcon: StampStyle = pointStyle.value
            val symbol = StrokeStyle.colorBuilder(color).stamp(colorIcon).build()
            line.addSpan(StyleSpan(symbol))
        }
        return line
    }

    /**
     * withCaps adds the finish and pause icons. stamped adds a StyleSpan built from pointStyle in the
     * track's own color.
     */
    fun createTrackOverlay(figure: Track, withCaps: Boolean, stamped: Boolean, width: Int): PolylineOptions {
        val pointList = figure.points.map { it.geoPoint }
        val line = PolylineOptions()
        line.addAll(pointList)
        line.width(width.toFloat())
        line.color(figure.renderColor)
        // With caps, the start cap shows finishIcon and the end cap shows pauseIcon.
        if (withCaps) {
            line.startCap(CustomCap(finishIcon.value))
            line.endCap(CustomCap(pauseIcon.value))
        }
        if (stamped) {
            val renderColor = figure.renderColor
            val symbol = StrokeStyle.colorBuilder(renderColor).stamp(pointStyle.value).build()
            line.addSpan(StyleSpan(symbol))
        }
        return line
    }

    fun createTrackPoint(latLng: LatLng): MarkerOptions {
        return MarkerOptions().apply {
            // zIndex 1 draws track points above markers left at the default 0; the centered anchor
            // and flat flag keep the icon centered on the point and lying on the map as it
            // rotates.
            zIndex(1f)
            position(latLng)
            icon(trackPointIcon.value)
            flat(true)
            // Every track point carries this same title.
            title("TRACKPOINT")
            anchor(0.5f, 0.5f)
        }
    }

    fun getWaypointMarker(waypoint: WayPoint): BitmapDescriptor {
        return try {
            val icon = waypoint.icon
            // An empty icon name selects the default waypoint icon.
            if (icon.length == 0) {
                waypointIcon.value
            } else {
                MarkerIconCache.getIcon(icon, waypoint.name, false)
            }
        } catch (e: Exception) {
            Logger.d(e)
            waypointIcon.value
        }
    }

}
