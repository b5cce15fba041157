package com.dallefen.haiker

/** The file formats figures are exported to and imported from; [extension] includes the dot. */
enum class FileType(val mimeType: String, val extension: String) {
    GPX("application/gpx+xml", ".gpx"),
    KML("application/vnd.google-earth.kml+xml", ".kml"),
    KMZ("application/vnd.google-earth.kmz", ".kmz"),
    CSV("text/csv", ".csv"),
    TRCK("application/octet-stream", ".trck"),
}
