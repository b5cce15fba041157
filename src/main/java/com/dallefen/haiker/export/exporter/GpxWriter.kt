/*
 * Serializes figures into one GPX 1.1 document and closes the stream when done. Waypoints come
 * first as wpt elements, then every other figure as a trk with one trkseg. The point helper opens
 * the wpt or trkpt tag and writes ele and time; the caller then adds the children and closes the
 * tag. Any exception is logged and reported as ExportResult.Failure, so callers never see a throw.
 */
package com.dallefen.haiker.export.exporter

import android.util.Xml
import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.WayPoint
import logging.Logger
import org.xmlpull.v1.XmlSerializer
import java.io.FileOutputStream
import java.util.Date

/**
 * GPX 1.1: waypoints as wpt (icon in sym), tracks and areas as trk with one trkseg, the kind in
 * type ("Track" or "Area").
 */
class GpxWriter : FileWriter {

    override fun write(output: FileOutputStream, figures: List<MapFigure>, fileName: String): ExportResult =
        try {
            // use closes the stream even when writing throws, so Success is reached only after the
            // stream has closed without error.
            output.use {
                val xml = Xml.newSerializer()
                xml.setOutput(it, "UTF-8")
                xml.startDocument("UTF-8", null)
                xml.setPrefix("", GPX_NAMESPACE)
                xml.startTag(GPX_NAMESPACE, "gpx")
                xml.attribute(null, "version", "1.1")
                xml.attribute(null, "creator", CREATOR)
                xml.startTag(GPX_NAMESPACE, "metadata")
                xml.text("name", fileName)
                xml.endTag(GPX_NAMESPACE, "metadata")
                // GPX puts every wpt before the first trk.
                for (waypoint in figures.filterIsInstance<WayPoint>()) {
                    // point leaves wpt open, so name, desc and sym follow ele and time in the
                    // order the GPX schema lists them; the endTag below closes it.
                    xml.point("wpt", waypoint.coordinate)
                    xml.text("name", waypoint.name)
                    xml.text("desc", waypoint.description)
                    xml.text("sym", waypoint.icon)
                    xml.endTag(GPX_NAMESPACE, "wpt")
                }
                // Areas are written as trk too, and only the type text tells them apart; GpxReader
                // matches that text against "Area".
                for (track in figures.filter { figure -> figure !is WayPoint }) {
                    xml.startTag(GPX_NAMESPACE, "trk")
                    xml.text("name", track.name)
                    xml.text("desc", track.description)
                    // A figure without a type gets an empty type element, which GpxReader reads
                    // back as a plain track.
                    xml.text("type", track.type?.name ?: "")
                    xml.startTag(GPX_NAMESPACE, "trkseg")
                    for (point in track.points) {
                        xml.point("trkpt", point)
                        xml.endTag(GPX_NAMESPACE, "trkpt")
                    }
                    xml.endTag(GPX_NAMESPACE, "trkseg")
                    xml.endTag(GPX_NAMESPACE, "trk")
                }
                xml.endTag(GPX_NAMESPACE, "gpx")
                xml.endDocument()
                xml.flush()
            }
            ExportResult.Success(fileName)
        } catch (ex: Exception) {
            Logger.logException(ex)
            ExportResult.Failure
        }

    /** Opens [tag] with lat and lon and writes ele and time where the point has them. */
    private fun XmlSerializer.point(tag: String, point: MapPoint) {
        startTag(GPX_NAMESPACE, tag)
        attribute(null, "lat", point.latitude.toString())
        attribute(null, "lon", point.longitude.toString())
        // NaN marks a missing elevation, so ele is left out rather than written as "NaN".
        if (!point.elevation.isNaN()) text("ele", point.elevation.toString())
        point.timeStamp?.let { text("time", formatTime(it)) }
    }

    private fun XmlSerializer.text(tag: String, value: String) {
        startTag(GPX_NAMESPACE, tag)
        text(value)
        endTag(GPX_NAMESPACE, tag)
    }

    companion object {
        const val GPX_NAMESPACE = "http://www.topografix.com/GPX/1/1"
        private const val CREATOR = "GpxWriter"

        /** ISO 8601 in UTC, as GPX wants it. */
        fun formatTime(date: Date): String = date.toInstant().toString()
    }
}
