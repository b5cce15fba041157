package app.di

import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.google.android.gms.maps.model.LatLng

import a.a_2

import logging.Logger

import t3.b_2
import t3.e_2
import t3.h
import t3.k_2
import t3.m_2
import t3.n_2
import t3.o_2
import t3.p_2
import t3.q

object TrackOverlays {

    /**
     * Each icon is loaded once, on first use, and shared by all overlays.
     */
    val waypointIcon = lazy { a_2.h(2131230981) }
    val hotspotIcon = lazy {
        a_2.h(2131230982)
    }
    val trackPointIcon = lazy { a_2.h(2131230946) }
    val startIcon = lazy { a_2.h(2131230947) }
    val finishIcon = lazy { a_2.h(2131230866) }
    val pauseIcon = lazy { a_2.h(2131230861) }
    val photoIcon = lazy { a_2.h(2131231031) }
    val pointStyle = lazy { q(photoIcon.value) }

    fun createTrackLine(figure: Track, width: Int): k_2 {
        val pointList = figure.points.map { it.geoPoint }
        val renderColor = figure.renderColor
        // Same color with full opacity
        val finalColor = renderColor or 0xFF000000.toInt()
        val shape = k_2()
        for (point in pointList) {
            shape.a.add(point)
        }
        shape.d = width
        // 0x80FF0000 becomes 0xFFFF0000 for g, while m keeps the original alpha.
        shape.m = renderColor
        shape.g = finalColor
        return shape
    }

    /**
     * Unlike createTrackOverlay, this sets no width.
     */
    fun createPointLine(color: Int, points: List<MapPoint>, stamped: Boolean): m_2 {
        val line = m_2()
        line.a(points.map { it.geoPoint })
        line.d = color
        if (stamped) {
            val colorIcon: n_2 = pointStyle.value
            val symbol = o_2(
                0f,
                color,
                color,
                false,
                colorIcon
            )
            line.E.add(p_2(symbol))
        }
        return line
    }

    /**
     * withCaps adds the finish and pause icons. stamped adds a p_2 built from pointStyle in the
     * track's own color.
     */
    fun createTrackOverlay(figure: Track, withCaps: Boolean, stamped: Boolean, width: Int): m_2 {
        val pointList = figure.points.map { it.geoPoint }
        val line = m_2()
        line.a(pointList)
        line.c = width
        line.d = figure.renderColor
        if (withCaps) {
            line.w = e_2(finishIcon.value)
            line.x = e_2(pauseIcon.value)
        }
        if (stamped) {
            val renderColor = figure.renderColor
            val symbol = o_2(
                0f,
                renderColor,
                renderColor,
                false,
                pointStyle.value
            )
            line.E.add(p_2(symbol))
        }
        return line
    }

    fun createTrackPoint(latLng: LatLng): h {
        return h().apply {
            N = 1f
            a = latLng
            g = trackPointIcon.value
            v = true
            d = "TRACKPOINT"
            m = 0.5f
            r = 0.5f
        }
    }

    fun getWaypointMarker(waypoint: WayPoint): b_2 {
        return try {
            val icon = waypoint.icon
            // An empty icon path means the default waypoint icon.
            if (icon.length == 0) {
                waypointIcon.value
            } else {
                // The name only shapes the icon for the "text" path. Other paths are cached by
                // path and style alone.
                MarkerIconCache.getIcon(icon, waypoint.name, false)
            }
        } catch (e: Exception) {
            Logger.d(e)
            waypointIcon.value
        }
    }

}
