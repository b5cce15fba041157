/*
 * Runs an export in two steps. export opens the system create-document picker with the type's MIME
 * type and suggested name and stores a callback. The host fragment must forward onActivityResult,
 * which passes the chosen document URI string to that callback. The caller then hands the URI to
 * toFile, which opens it for writing, picks a writer by file type and returns a user-facing
 * message.
 */
package com.dallefen.haiker.export.exporter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.util.PhotoManager
import com.google.firebase.analytics.FirebaseAnalytics
import logging.Logger
import java.io.FileOutputStream

class Exporter(
    private val context: Context,
    private val photoManager: PhotoManager
) {

    /**
     * Only one pending callback is held; calling export again before a result arrives replaces the
     * earlier one.
     */
    private var folderCallback: ((String) -> Unit)? = null

    fun export(fragment: Fragment, exportData: ExportData, callback: (String) -> Unit) {
        folderCallback = callback
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = exportData.fileType.mimeType
        intent.putExtra(Intent.EXTRA_TITLE, "${exportData.fileName}${exportData.fileType.extension}")
        fragment.startActivityForResult(intent, SELECT_FOLDER_REQUEST)
    }

    /**
     * Every path clears the callback, so it fires at most once. A cancelled picker, missing URI or
     * unrelated request code drops it without invoking it.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            SELECT_FOLDER_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.dataString?.let {
                        folderCallback?.invoke(it)
                        folderCallback = null
                    } ?: run {
                        folderCallback = null
                    }
                } else {
                    folderCallback = null
                }
            }
            else -> {
                folderCallback = null
            }
        }
    }

    /**
     * A new writer is built on each call; the when is exhaustive over FileType, so a new enum
     * value needs a branch here.
     */
    private fun getWriter(type: FileType): FileWriter =
        when (type) {
            FileType.GPX -> GpxWriter()
            FileType.KML -> KmlExporter(KmlCreator(photoManager, context))
            FileType.KMZ -> KmzExporter(KmlCreator(photoManager, context), photoManager, context)
            FileType.CSV -> CsvExporter(context)
            FileType.TRCK -> TrckExporter(photoManager)
        }

    fun toFile(uriString: String, exportData: ExportData): String {
        // The analytics event is logged before the empty check, so empty routes are counted as
        // well.
        FirebaseAnalytics.getInstance(context).logEvent(
            "export_type", bundleOf(
                "type" to exportData.fileType.name
            )
        )
        val figures = exportData.figures
        // Null or empty figures return an error message before any document is opened.
        if (figures == null || figures.isEmpty()) {
            return context.getString(R.string.err_route_is_empty)
        }

        // A null descriptor, or a document that can't be opened for writing, is reported as an invalid file name.
        val pfd = try { context.contentResolver.openFileDescriptor(Uri.parse(uriString), "w") } catch (e: Exception) { null }
        if (pfd == null) {
            return context.getString(R.string.msg_invalid_file_name)
        } else {
            val outputStream = FileOutputStream(pfd.fileDescriptor)
            // The descriptor is closed on both the normal and exception paths; a writer's Failure
            // result and a thrown exception both map to the same failure message.
            try {
                val result = getWriter(exportData.fileType).write(outputStream, figures, exportData.fileName)
                pfd.close()
                return when (result) {
                    is ExportResult.Success -> context.getString(R.string.msg_export_success)
                    is ExportResult.Failure -> context.getString(R.string.msg_export_failure)
                }
            } catch (ex: Exception) {
                Logger.logException(ex)
                pfd.close()
                return context.getString(R.string.msg_export_failure)
            }
        }
    }

    /**
     * The request code identifies the picker result in onActivityResult and must not clash with
     * other request codes used by the same fragment.
     */
    companion object {
        // Request codes
        private const val SELECT_FOLDER_REQUEST = 12233
    }
}
