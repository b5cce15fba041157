package actions

import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.FileType
import com.dallefen.haiker.view.ContextCallback
import com.dallefen.haiker.view.MapFragment

/** The chosen file type: [figures] are exported under [name] to a file the user picks (ContextCallback 3 writes it). */
class MapActionCallbackExport(
    val name: String,
    val kind: Int,
    val figures: List<MapFigure>?,
    val fragment: MapFragment,
) : (FileType) -> Unit {
    override fun invoke(type: FileType) {
        val data = ExportData(name, type, figures)
        fragment.mapViewModel.exporter.export(fragment, data, ContextCallback(3, fragment, data))
    }
}
