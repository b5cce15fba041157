package com.dallefen.haiker.backup

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.TrckFormat
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.PhotoManager
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * A backup of all maps with their figures and photos: one zip file holding backup.json (maps,
 * tracks and areas, waypoints) and the photos under photos/. A restore replaces the maps in the
 * database with the backup's; the file is read whole before the database is touched.
 */
class Backup(
    private val dao: FiguresDao,
    private val preferences: Preferences,
    private val photoManager: PhotoManager,
) {

    class Content(val maps: List<MyMap>, val tracks: List<Track>, val waypoints: List<WayPoint>)

    /** Writes a new backup file into the folder (a picked document tree or a file folder); returns its name. */
    fun save(context: Context, folder: Uri): String {
        val time = System.currentTimeMillis()
        val name = "backup_" + SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date(time)) + ".zip"
        val target = if (folder.scheme == ContentResolver.SCHEME_FILE) Uri.fromFile(File(folder.path, name)) else {
            val parent = DocumentsContract.buildDocumentUriUsingTree(folder, DocumentsContract.getTreeDocumentId(folder))
            DocumentsContract.createDocument(context.contentResolver, parent, "application/zip", name)
        } ?: throw FileNotFoundException(name)
        val maps = dao.getAllGroups()
        val content = Content(maps, maps.flatMap { dao.getTracks(it.id) }, maps.flatMap { dao.getWaypoints(it.id) })
        val output = context.contentResolver.openOutputStream(target) ?: throw FileNotFoundException(name)
        ZipOutputStream(output).use { zip ->
            zip.putNextEntry(ZipEntry(CONTENT_ENTRY))
            zip.write(TrckFormat.gson.toJson(content).toByteArray(Charsets.UTF_8))
            zip.closeEntry()
            TrckFormat.putPhotos(zip, content.tracks + content.waypoints, photoManager)
        }
        preferences.lastBackupTime = time
        return name
    }

    /** Replaces all maps, figures and their photos with the backup's; returns the number of maps restored. */
    fun restore(context: Context, uri: Uri): Int {
        val folder = File(context.cacheDir, "restore").apply { deleteRecursively(); mkdirs() }
        try {
            var content: Content? = null
            val input = context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
            ZipInputStream(input).use { zip ->
                generateSequence { zip.nextEntry }.forEach { entry ->
                    when {
                        entry.name == CONTENT_ENTRY ->
                            content = TrckFormat.gson.fromJson(zip.reader(Charsets.UTF_8).readText(), Content::class.java)
                        entry.name.startsWith(TrckFormat.PHOTOS_FOLDER) && !entry.isDirectory ->
                            File(folder, File(entry.name).name).outputStream().use { zip.copyTo(it) }
                    }
                }
            }
            val backup = content ?: throw IllegalArgumentException("No $CONTENT_ENTRY in the backup")
            val photos = mutableMapOf<String, Photo>()
            folder.listFiles()?.forEach { file -> photoManager.importPhotoFile(file)?.let { photos[it.id] = it } }
            for (map in dao.getAllGroups()) {
                dao.deleteGroupTracks(map.id)
                dao.deleteGroupWaypoints(map.id)
                dao.deleteGroup(map)
            }
            backup.maps.forEach { dao.insertGroup(it) }
            dao.insertTracks(backup.tracks.map { it.copy(photos = it.photos.mapNotNull { photo -> photos[photo.id] }) })
            dao.insertWaypoints(backup.waypoints.map { it.copy(photos = it.photos.mapNotNull { photo -> photos[photo.id] }) })
            // The map that was open may be gone: open the backup's first map instead.
            if (backup.maps.none { it.id == preferences.lastOpenedMapId }) {
                backup.maps.firstOrNull()?.let { preferences.lastOpenedMapId = it.id }
            }
            return backup.maps.size
        } finally {
            folder.deleteRecursively()
        }
    }

    private companion object {
        const val CONTENT_ENTRY = "backup.json"
    }
}
