package app.di.lambdas

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import android.widget.Toast
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.openNavigation
import com.dallefen.haiker.util.PhotoManager
import java.io.File

/** Shares figures as a file of a chosen type through the system's share sheet. */
class FigureExporter(private val context: Context, photoManager: PhotoManager) {
    private val exporter = Exporter(context, photoManager)

    /** Writes [figures] to a file under cacheDir/tmpShareFiles and offers it to other apps. */
    fun export(figures: List<MapFigure>, type: FileType) {
        val name = figures.singleOrNull()?.name?.takeIf { it.isNotBlank() } ?: "figures"
        val file = File(File(context.cacheDir, "/tmpShareFiles").apply { mkdirs() }, name + type.extension)
        file.createNewFile()
        exporter.toFile(Uri.fromFile(file).toString(), ExportData(name, type, figures))
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val send = Intent(Intent.ACTION_SEND)
            .setType(type.mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens a navigation app with the way to [point]; a toast tells when no app takes it. */
    fun navigateTo(point: MapPoint) = openNavigation(context, point) { opened ->
        if (!opened) Toast.makeText(context, R.string.no_app_to_open_url, Toast.LENGTH_SHORT).show()
    }
}
