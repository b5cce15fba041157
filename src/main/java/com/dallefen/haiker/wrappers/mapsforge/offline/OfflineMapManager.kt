package com.dallefen.haiker.wrappers.mapsforge.offline

import android.content.Context
import androidx.lifecycle.ViewModel
import com.dallefen.haiker.tiles.OfflineMapType
import java.io.File

/** The offline maps' view model (KoinDefinitionDispatcher 6). */
class OfflineMapManager : ViewModel() {
    companion object {
        /** The app's folder of offline map files. */
        fun mapsFolder(context: Context) = File(context.getExternalFilesDir(null) ?: context.filesDir, "maps")

        /** The offline map files (*.map) in [mapsFolder], by name; the name is the file's without extension. */
        fun mapFiles(context: Context): List<OfflineMapType> =
            mapsFolder(context).listFiles { file -> file.isFile && file.extension == "map" }.orEmpty()
                .sortedBy { it.name }
                .map { OfflineMapType(it.nameWithoutExtension, it.path) }
    }
}
