package com.dallefen.haiker.import_.reader

import android.content.Context
import java.io.File

/** The icons that imported KML/KMZ files brought along, kept in the "downloaded" folder of the app's files. */
class KmlIconExtractor(private val context: Context) {
    /** Their paths relative to the files folder ("downloaded/<name>"), by name. */
    val downloadedIconPaths: List<String>
        get() = File(context.filesDir, DOWNLOADED_FOLDER).listFiles()
            ?.filter { it.isFile }
            ?.map { "$DOWNLOADED_FOLDER/${it.name}" }
            ?.sorted()
            ?: emptyList()

    companion object {
        const val DOWNLOADED_FOLDER = "downloaded"
    }
}
