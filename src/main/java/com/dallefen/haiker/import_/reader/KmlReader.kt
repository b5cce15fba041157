package com.dallefen.haiker.import_.reader

import android.content.Context
import android.util.Xml
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.PhotoManager
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Reads KML and KMZ files. A KMZ's first .kml entry is the document; its photos/ images are
 * imported through PhotoManager, its other images are kept as downloaded icons (KmlIconExtractor).
 */
object KmlReader {
    private val IMAGE_EXTENSIONS = setOf("png", "jpg", "jpeg", "gif", "bmp", "webp")

    /** The KML document of a KMZ. */
    fun checkEntry(entry: ZipEntry): Boolean = !entry.isDirectory && entry.name.endsWith(".kml", ignoreCase = true)

    /** A photo of a KMZ. */
    fun testEntry(entry: ZipEntry): Boolean = filterEntry(entry) && entry.name.startsWith(PHOTOS_FOLDER)

    /** An icon of a KMZ: an image outside photos/. */
    fun matchEntry(entry: ZipEntry): Boolean = filterEntry(entry) && !testEntry(entry)

    /** Any image file of a KMZ. */
    fun filterEntry(entry: ZipEntry): Boolean =
        !entry.isDirectory && File(entry.name).extension.lowercase() in IMAGE_EXTENSIONS

    /** Reads on to the next Placemark and returns it as a DOM element, or null at the end. */
    fun readElement(parser: XmlPullParser): Node? {
        while (true) {
            when (parser.next()) {
                XmlPullParser.END_DOCUMENT -> return null
                XmlPullParser.START_TAG -> if (parser.name == "Placemark") {
                    val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
                    return readSubtree(parser, document)
                }
            }
        }
    }

    private fun readSubtree(parser: XmlPullParser, document: Document): Element {
        val element = document.createElement(parser.name)
        for (i in 0 until parser.attributeCount) element.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i))
        while (true) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> element.appendChild(readSubtree(parser, document))
                XmlPullParser.TEXT, XmlPullParser.CDSECT -> element.appendChild(document.createTextNode(parser.text))
                XmlPullParser.END_TAG, XmlPullParser.END_DOCUMENT -> return element
            }
        }
    }

    /** The Placemarks of a KML document; photos name files on this device. */
    fun read(context: Context, photoManager: PhotoManager, input: InputStream, color: Int, defaultIcon: String): List<MapFigure> =
        readDocument(input, color, defaultIcon) { path -> File(path).takeIf { it.isFile }?.let { importPhoto(context, photoManager, it.name, it.readBytes()) } }

    fun readKmz(context: Context, photoManager: PhotoManager, input: InputStream, color: Int, defaultIcon: String): List<MapFigure> {
        val entries = mutableListOf<Pair<ZipEntry, ByteArray>>()
        ZipInputStream(input).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entries += it to zip.readBytes() }
        }
        val document = entries.firstOrNull { checkEntry(it.first) } ?: throw IllegalArgumentException("No KML document in the KMZ file")
        val photos = entries.filter { testEntry(it.first) }.associate { (entry, bytes) ->
            entry.name to importPhoto(context, photoManager, File(entry.name).name, bytes)
        }
        val iconFolder = File(context.filesDir, KmlIconExtractor.DOWNLOADED_FOLDER).apply { mkdirs() }
        val icons = entries.filter { matchEntry(it.first) }.associate { (entry, bytes) ->
            File(iconFolder, File(entry.name).name).writeBytes(bytes)
            entry.name to "${KmlIconExtractor.DOWNLOADED_FOLDER}/${File(entry.name).name}"
        }
        return readDocument(document.second.inputStream(), color, defaultIcon) { photos[it] }.map { figure ->
            if (figure is WayPoint && figure.icon in icons) figure.copy(icon = icons.getValue(figure.icon)) else figure
        }
    }

    private fun readDocument(input: InputStream, color: Int, defaultIcon: String, photo: (String) -> Photo?): List<MapFigure> {
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        return generateSequence(KmlElementReader(parser)).mapNotNull { parseNode(it) }.map { figure ->
            val photos = figure.photos.mapNotNull { photo(it.path) }
            when (figure) {
                is WayPoint -> figure.copy(icon = figure.icon.ifEmpty { defaultIcon }, photos = photos)
                is Track -> figure.copy(color = if (figure.color == 0) color else figure.color, photos = photos)
                else -> figure
            }
        }.toList()
    }

    /** Writes the photo under its own name to the cache and imports it from there. */
    private fun importPhoto(context: Context, photoManager: PhotoManager, name: String, bytes: ByteArray): Photo? {
        val file = File(File(context.cacheDir, "import").apply { mkdirs() }, name)
        file.writeBytes(bytes)
        return photoManager.importPhotoFile(file).also { file.delete() }
    }

    private const val PHOTOS_FOLDER = "photos/"
}
