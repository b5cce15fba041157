/*
 * Round-trips a fixed set of figures through the exporter and the GPX, KML, KMZ and TRCK readers,
 * and checks the CSV export and the error messages. The figures and the photo are built lazily,
 * and building the photo writes a JPEG into the cache folder and stores it through PhotoManager.
 * export writes a file into the cache folder and returns the exporter's message together with that
 * file. kept reduces figures to the fields a format is expected to preserve, so the original list
 * and the read-back list can be compared. Native graphics mode makes bitmaps really encode and
 * decode.
 */
package com.dallefen.haiker.export

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.import_.reader.GpxReader
import com.dallefen.haiker.import_.reader.KmlReader
import com.dallefen.haiker.import_.reader.TrckReader
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.util.PhotoManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.InputStream
import java.util.Date
import java.util.concurrent.Executors
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FileFormatsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val photoManager = PhotoManager(context)
    private val exporter = Exporter(context, photoManager)

    private val photo by lazy {
        val source = File(context.cacheDir, "camera.jpg")
        // Writes a 640 × 480 bitmap filled with one flat colour as a JPEG at quality 90. savePhoto
        // then stores it and produces the Photo that the first waypoint carries.
        source.outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(-0x7f7f80) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        runBlocking { photoManager.savePhoto(Uri.fromFile(source)) }
    }

    /**
     * Two tracks, an area and two waypoints, covering points with and without elevation or time, a
     * description that needs escaping, and a photo.
     */
    private val figures by lazy {
        listOf(
            Track("t1", "Ridge", "Up & over", 0xFF112233.toInt(), listOf(
                MapPoint(47.1, 8.1, 500.0, Date(1_700_000_000_000)), MapPoint(47.2, 8.2, 650.5, Date(1_700_000_060_000)), MapPoint(47.3, 8.3, 700.0, Date(1_700_000_120_000))
            ), FigureType.Track),
            Track("t2", "Valley", "", 0xFF445566.toInt(), listOf(MapPoint(46.0, 7.0), MapPoint(46.5, 7.5, 300.0)), FigureType.Track),
            Track("a1", "Meadow", "Grass", 0x80778899.toInt(), listOf(MapPoint(45.0, 6.0, 10.0), MapPoint(45.0, 6.1, 10.0), MapPoint(45.1, 6.1, 10.0)), FigureType.Area),
            WayPoint("w1", null, "Hut", "<Beds>", MapPoint(47.25, 8.25, 800.0), "icons/basic/pin.png", listOf(photo)),
            WayPoint("w2", null, "Spring", "", MapPoint(46.2, 7.2), "icons/nature/water.png"),
        )
    }

    private fun export(type: FileType, list: List<MapFigure>? = figures, name: String = "trip"): Pair<String, File> {
        // The file name is the given name plus the format's extension. A name inside a folder that
        // does not exist therefore yields a path the exporter cannot write.
        val file = File(context.cacheDir, "$name${type.extension}")
        return exporter.toFile(Uri.fromFile(file).toString(), ExportData("trip", type, list)) to file
    }

    /** What a format keeps of a figure: GPX no colour and photos, KML and KMZ no times. */
    private fun kept(list: List<MapFigure>, type: FileType) = list.map { figure ->
        listOf(figure.name, figure.description, figure.type, (figure as? WayPoint)?.icon,
            figure.points.map { listOf(it.latitude, it.longitude, it.elevation, it.timeStamp.takeIf { type == FileType.GPX }) },
            (figure as? Track)?.color.takeIf { type != FileType.GPX }, figure.photos.takeIf { type != FileType.GPX })
    }.sortedBy { it.first() as String }

    @Test
    fun aMapExportedToEachFormatReadsBackAsTheSameFigures() {
        val color = Preferences(context).figureStrokeColor
        val icon = Preferences(context).defaultWaypointIcon
        for (type in listOf(FileType.GPX, FileType.KML, FileType.KMZ, FileType.TRCK)) {
            val (message, file) = export(type)
            assertEquals(context.getString(R.string.msg_export_success), message)
            // Importing photos goes through Glide, which must not block the main thread.
            val read = Executors.newSingleThreadExecutor().submit<List<MapFigure>> { file.inputStream().use {
                when (type) {
                    FileType.GPX -> GpxReader.read(it, color, icon)
                    FileType.KML -> KmlReader.read(context, photoManager, it, color, icon)
                    FileType.KMZ -> KmlReader.readKmz(context, photoManager, it, color, icon)
                    else -> TrckReader.read(context, photoManager, it)
                }
            } }.get()
            // The format name is the assertion message, so a failure shows which format lost data.
            assertEquals(type.name, kept(figures, type), kept(read, type))
            // TRCK must keep every field except the ids. The read-back figures, sorted by name,
            // take the ids of their originals before the whole objects are compared.
            if (type == FileType.TRCK) assertEquals(figures.sortedBy { it.name }, read.sortedBy { it.name }.zip(figures.sortedBy { it.name }) { r, f ->
                if (r is Track) r.copy(id = f.id) else (r as WayPoint).copy(id = f.id) })
        }
        // The KMZ is a zip whose entries are the KML document first and then each photo under
        // photos/, named by the photo's id.
        assertEquals(listOf("doc.kml", "photos/${photo.id}.jpg"), ZipFile(File(context.cacheDir, "trip.kmz")).entries().toList().map { it.name })
        val gpx = File(context.cacheDir, "trip.gpx").readText()
        // An area goes into GPX as a trk of type Area, and the first timestamp of
        // 1_700_000_000_000 ms appears in UTC ISO form. Waypoints are written before tracks.
        assertTrue(gpx, gpx.contains("<trk><name>Meadow</name><desc>Grass</desc><type>Area</type>") &&
            gpx.contains("<time>2023-11-14T22:13:20Z</time>") && gpx.indexOf("<wpt") < gpx.indexOf("<trk>"))
        val kml = File(context.cacheDir, "trip.kml").readText()
        // KML coordinates are longitude, latitude, elevation. The area's ring is closed by
        // repeating its first point, so 3 points give 4. 0xFF112233 is written as ff332211, that
        // is alpha, then blue, green and red. The angle brackets in the description are escaped.
        assertTrue(kml, kml.contains("<coordinates>6.0,45.0,10.0 6.1,45.0,10.0 6.1,45.1,10.0 6.0,45.0,10.0</coordinates>") &&
            kml.contains("<color>ff332211</color>") && kml.contains("<description>&lt;Beds&gt;</description>"))
    }

    @Test
    fun csvRowsFollowTheCoordinatesSystemAndRestartNumberingPerFigure() {
        val preferences = Preferences(context)
        // One export of t1, w1 and w2 is made per coordinate system, and each is captured as the
        // message followed by every line of the file.
        val rows = CoordinatesSystem.entries.map { system ->
            preferences.coordinatesSystem = system
            val (message, file) = export(FileType.CSV, figures.take(1) + figures.takeLast(2), system.name)
            listOf(message) + file.readLines()
        }
        // The columns after the coordinates on each line are elevation to two decimals, time in
        // epoch milliseconds and an empty heart rate. A blank line ends each figure, and a point
        // without elevation prints NaN with no time.
        val points = listOf(",500.00,1700000000000,", ",650.50,1700000060000,", ",700.00,1700000120000,", "", ",800.00,,", "", ",NaN,,", "")
        // The coordinates of the five points in each system. For example, 47.1 becomes 47° 06.000'
        // in DDM (0.1 × 60 = 6 minutes). DMS values contain quote marks, so each field is quoted
        // and its inner quotes are doubled.
        val coordinates = listOf(
            listOf("47.100000,8.100000", "47.200000,8.200000", "47.300000,8.300000", "47.250000,8.250000", "46.200000,7.200000"),
            listOf("47° 06.000' N,8° 06.000' E", "47° 12.000' N,8° 12.000' E", "47° 18.000' N,8° 18.000' E", "47° 15.000' N,8° 15.000' E", "46° 12.000' N,7° 12.000' E"),
            listOf("\"47° 6' 0.0\"\" N\",\"8° 6' 0.0\"\" E\"", "\"47° 12' 0.0\"\" N\",\"8° 12' 0.0\"\" E\"", "\"47° 18' 0.0\"\" N\",\"8° 18' 0.0\"\" E\"",
                "\"47° 15' 0.0\"\" N\",\"8° 15' 0.0\"\" E\"", "\"46° 12' 0.0\"\" N\",\"7° 12' 0.0\"\" E\""),
            listOf("32T,431705,5216670", "32T,439407,5227700", "32T,447081,5238740", "32T,443247,5233219", "32T,361126,5117844"),
        ).map { (a, b, c, d, e) -> listOf("1,$a", "2,$b", "3,$c", "", "1,$d", "", "1,$e", "") }
        val latLng = "No.,Latitude,Longitude,Elevation (m),Timestamp UTC (ms),Heart Rate"
        val headers = listOf(latLng, latLng, latLng, "No.,UTM Zone,Easting,Northing,Elevation (m),Timestamp UTC (ms),Heart Rate")
        // Numbering restarts at 1 for each figure: 1, 2, 3 for t1, then 1 for each waypoint.
        assertEquals(headers.zip(coordinates) { header, rows -> listOf(context.getString(R.string.msg_export_success), header) + rows.zip(points) { row, rest -> row + rest } }, rows)
    }

    @Test
    fun anEmptyListOrAMissingFolderIsRefusedAnUnreadableFileNamedAndAPhotoIsStoredWithA300PixelThumbnail() {
        // An empty figure list is refused with the empty-route message. A name in a missing folder
        // gives the invalid-file-name message.
        assertEquals(context.getString(R.string.err_route_is_empty), export(FileType.GPX, emptyList()).first)
        assertEquals(context.getString(R.string.msg_invalid_file_name), export(FileType.GPX, name = "gone/trip").first)
        // Plain text that is not a zip makes both the KMZ reader and the TRCK reader throw
        // IllegalArgumentException with the messages below.
        val unreadable = listOf<(InputStream) -> Any>({ KmlReader.readKmz(context, photoManager, it, 0, "") }, { TrckReader.read(context, photoManager, it) })
            .map { read -> assertThrows(IllegalArgumentException::class.java) { read("not a zip".byteInputStream()) }.message }
        assertEquals(listOf("No KML document in the KMZ file", "No figures in the TRCK file"), unreadable)
        val thumbnail = BitmapFactory.decodeFile(photo.thumbnailPath)
        // The thumbnail is 300 × 300, while the stored photo keeps its 640-pixel width.
        assertEquals(listOf(300, 300, 640), listOf(thumbnail.width, thumbnail.height, BitmapFactory.decodeFile(photo.path).width))
    }
}
