package com.dallefen.haiker.import_.reader

import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import org.w3c.dom.Element
import org.w3c.dom.Node
import java.io.File
import java.util.UUID

/**
 * One Placemark as a figure: a Point gives a waypoint (icon from IconStyle's href), a LineString a
 * track, a Polygon's outer ring an area (without its closing point). Colours come from LineStyle
 * (0 when none); the "photo" values of ExtendedData become photos whose path is the value as
 * written. Null for a Placemark without geometry.
 */
fun parseNode(node: Node): MapFigure? {
    val element = node as Element
    val name = element.first("name")?.textContent?.trim() ?: ""
    val description = element.first("description")?.textContent?.trim() ?: ""
    val photos = element.all("Data").filter { it.getAttribute("name") == "photo" }.mapNotNull { data ->
        data.first("value")?.textContent?.trim()?.let { Photo(File(it).nameWithoutExtension, it, "") }
    }
    val color = element.first("LineStyle")?.first("color")?.textContent?.trim()?.let { parseKmlColor(it) } ?: 0
    element.first("Point")?.let { point ->
        return WayPoint(
            id = UUID.randomUUID().toString(),
            mapId = null,
            name = name,
            description = description,
            coordinate = parseCoordinates(point).first(),
            icon = element.first("IconStyle")?.first("href")?.textContent?.trim() ?: "",
            photos = photos
        )
    }
    element.first("LineString")?.let { line ->
        return Track(UUID.randomUUID().toString(), name, description, color, parseCoordinates(line), FigureType.Track, photos)
    }
    element.first("Polygon")?.let { polygon ->
        val ring = parseCoordinates(polygon.first("outerBoundaryIs") ?: polygon)
        val points = if (ring.size > 1 && ring.first() == ring.last()) ring.dropLast(1) else ring
        return Track(UUID.randomUUID().toString(), name, description, color, points, FigureType.Area, photos)
    }
    return null
}

/** "lon,lat[,alt]" tuples separated by white space. */
private fun parseCoordinates(parent: Element): List<MapPoint> =
    (parent.first("coordinates")?.textContent ?: "").trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.map { tuple ->
        val values = tuple.split(",")
        MapPoint(values[1].toDouble(), values[0].toDouble(), values.getOrNull(2)?.toDouble() ?: Double.NaN)
    }

/** KML's aabbggrr as ARGB. */
private fun parseKmlColor(text: String): Int {
    val abgr = text.toLong(16).toInt()
    return (abgr and 0xff00ff00.toInt()) or (abgr and 0xff shl 16) or (abgr shr 16 and 0xff)
}

private fun Element.all(tag: String): List<Element> {
    val nodes = getElementsByTagName(tag)
    return (0 until nodes.length).map { nodes.item(it) as Element }
}

private fun Element.first(tag: String): Element? = all(tag).firstOrNull()
