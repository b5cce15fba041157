/*
 * Parses a whole GPX stream with GPXParser and maps it to app figures, all waypoints first and
 * then all tracks, each with a fresh random id. Missing names and descriptions become empty
 * strings. A track's segments are joined into one point list, so segment breaks are not kept.
 */
package com.dallefen.haiker.import_.reader

import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import me.himanshusoni.gpxparser.GPXParser
import me.himanshusoni.gpxparser.modal.TrackSegment
import me.himanshusoni.gpxparser.modal.Waypoint
import java.io.InputStream
import java.util.UUID

/** Reads a GPX file: each wpt becomes a waypoint, each trk a track (an area when its type is "Area"). */
object GpxReader {

    /** New figures get new ids, [color] and, for a waypoint without sym, [defaultIcon]. */
    fun read(input: InputStream, color: Int, defaultIcon: String): List<MapFigure> {
        val gpx = GPXParser().parseGPX(input)
        // Imported waypoints have no mapId.
        val waypoints = gpx.waypoints.map { waypoint ->
            WayPoint(
                id = UUID.randomUUID().toString(),
                mapId = null,
                name = waypoint.name ?: "",
                description = waypoint.desc ?: "",
                coordinate = readWaypoint(waypoint),
                icon = waypoint.sym ?: defaultIcon
            )
        }
        // The type test compares against the name of FigureType.Area, the text GpxWriter writes,
        // so any other or missing type gives a plain track.
        val tracks = gpx.tracks.map { track ->
            Track(
                id = UUID.randomUUID().toString(),
                name = track.name ?: "",
                description = track.description ?: "",
                color = color,
                points = track.trackSegments.flatMap { readSegmentPoints(it) },
                type = if (track.type == FigureType.Area.name) FigureType.Area else FigureType.Track
            )
        }
        return waypoints + tracks
    }

    fun readSegment(segment: TrackSegment): List<Waypoint> = segment.waypoints

    fun readSegmentPoints(segment: TrackSegment): List<MapPoint> = readSegment(segment).map { readWaypoint(it) }

    fun readWaypoint(waypoint: Waypoint): MapPoint =
        MapPoint(waypoint.latitude, waypoint.longitude, waypoint.elevation, waypoint.time)
}
