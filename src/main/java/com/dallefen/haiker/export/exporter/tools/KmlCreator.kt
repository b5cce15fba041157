/*
 * Builds a KML 2.2 document from a list of figures with an XmlPullParser serializer, one Placemark
 * per figure in list order. Each Placemark gets a name, a description, a Style chosen by figure
 * class, optional photo Data and a geometry chosen by class and type. The companion formatters
 * turn points and ARGB colours into KML text, and KmlNodeParser parses the same shapes back on
 * import. The output stream is written and flushed but not closed here.
 */
package com.dallefen.haiker.export.exporter.tools

import android.content.Context
import android.util.Xml
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.PhotoManager
import java.io.OutputStream
import java.util.Locale

/**
 * Writes figures as one KML document: a Placemark per figure with its style, its photos in
 * ExtendedData ("photo" values) and a LineString, Polygon or Point.
 */
class KmlCreator(private val photoManager: PhotoManager, private val context: Context) {

    /** [photoHref] names a photo in the document; by default the photo's file on this device. */
    fun write(
        output: OutputStream,
        figures: List<MapFigure>,
        name: String,
        photoHref: (Photo) -> String = { photoManager.getPhotoFile(it.id).absolutePath }
    ) {
        // setOutput only attaches the stream and the caller owns it, which lets KmzExporter keep
        // adding zip entries after this returns.
        val xml = Xml.newSerializer()
        xml.setOutput(output, "UTF-8")
        xml.startDocument("UTF-8", null)
        xml.setPrefix("", KML_NAMESPACE)
        xml.startTag(KML_NAMESPACE, "kml")
        xml.startTag(KML_NAMESPACE, "Document")
        xml.text("name", name)
        for (figure in figures) {
            xml.startTag(KML_NAMESPACE, "Placemark")
            xml.text("name", figure.name)
            xml.text("description", figure.description)
            xml.startTag(KML_NAMESPACE, "Style")
            // Figures that are neither WayPoint nor Track get an empty Style.
            when (figure) {
                is WayPoint -> {
                    xml.startTag(KML_NAMESPACE, "IconStyle")
                    xml.startTag(KML_NAMESPACE, "Icon")
                    xml.text("href", figure.icon)
                    xml.endTag(KML_NAMESPACE, "Icon")
                    xml.endTag(KML_NAMESPACE, "IconStyle")
                }
                is Track -> {
                    xml.startTag(KML_NAMESPACE, "LineStyle")
                    xml.text("color", formatColor(figure.color))
                    xml.endTag(KML_NAMESPACE, "LineStyle")
                }
            }
            xml.endTag(KML_NAMESPACE, "Style")
            // ExtendedData is written only when there are photos; each photo becomes one Data
            // element named "photo", the name KmlNodeParser filters on.
            if (figure.photos.isNotEmpty()) {
                xml.startTag(KML_NAMESPACE, "ExtendedData")
                for (photo in figure.photos) {
                    xml.startTag(KML_NAMESPACE, "Data")
                    xml.attribute(null, "name", "photo")
                    xml.text("value", photoHref(photo))
                    xml.endTag(KML_NAMESPACE, "Data")
                }
                xml.endTag(KML_NAMESPACE, "ExtendedData")
            }
            when {
                figure is WayPoint -> {
                    xml.startTag(KML_NAMESPACE, "Point")
                    xml.text("coordinates", formatPoint(figure.coordinate))
                    xml.endTag(KML_NAMESPACE, "Point")
                }
                // Any non-waypoint figure whose type is Area becomes a Polygon; everything else,
                // including a figure with a null type, becomes a LineString.
                figure.type == FigureType.Area -> {
                    // A KML ring is closed: it ends on its first point.
                    val ring = if (figure.points.first() == figure.points.last()) figure.points else figure.points + figure.points.first()
                    // Points A, B, C become the ring A B C A, while A, B, C, A is kept as it is;
                    // KmlNodeParser drops the closing point again on import.
                    xml.startTag(KML_NAMESPACE, "Polygon")
                    xml.startTag(KML_NAMESPACE, "outerBoundaryIs")
                    xml.startTag(KML_NAMESPACE, "LinearRing")
                    xml.text("coordinates", ring.joinToString(" ") { formatPoint(it) })
                    xml.endTag(KML_NAMESPACE, "LinearRing")
                    xml.endTag(KML_NAMESPACE, "outerBoundaryIs")
                    xml.endTag(KML_NAMESPACE, "Polygon")
                }
                else -> {
                    xml.startTag(KML_NAMESPACE, "LineString")
                    xml.text("coordinates", figure.points.joinToString(" ") { formatPoint(it) })
                    xml.endTag(KML_NAMESPACE, "LineString")
                }
            }
            xml.endTag(KML_NAMESPACE, "Placemark")
        }
        xml.endTag(KML_NAMESPACE, "Document")
        xml.endTag(KML_NAMESPACE, "kml")
        xml.endDocument()
        xml.flush()
    }

    private fun org.xmlpull.v1.XmlSerializer.text(tag: String, value: String) {
        startTag(KML_NAMESPACE, tag)
        text(value)
        endTag(KML_NAMESPACE, tag)
    }

    /**
     * formatColor reorders the ARGB bytes: 0x80FF0000, half-transparent red, gives alpha 80, blue
     * 00, green 00 and red ff, so "800000ff". formatPoint writes longitude first, so latitude 47.5
     * and longitude 8.25 without elevation give "8.25,47.5".
     */
    companion object {
        const val KML_NAMESPACE = "http://www.opengis.net/kml/2.2"

        /** KML's "longitude,latitude[,altitude]"; a point without elevation has no altitude. */
        fun formatPoint(point: MapPoint): String =
            if (point.elevation.isNaN()) String.format(Locale.US, "%s,%s", point.longitude, point.latitude)
            else String.format(Locale.US, "%s,%s,%s", point.longitude, point.latitude, point.elevation)

        /** KML colours are aabbggrr. */
        fun formatColor(argb: Int): String = String.format(
            Locale.US, "%02x%02x%02x%02x",
            argb ushr 24 and 0xff, argb and 0xff, argb shr 8 and 0xff, argb shr 16 and 0xff
        )
    }
}
