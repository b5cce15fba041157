package actions

import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.FileType
import com.dallefen.haiker.view.MapFragment

/** The chosen file type: [figures] are exported under [name] to a file the user picks; the saved path is shown. */
class MapActionCallbackExport(
    val name: String,
    val kind: Int,
    val figures: List<MapFigure>?,
    val fragment: MapFragment,
) : (FileType) -> Unit {
    override fun invoke(type: FileType) {
        fragment.mapViewModel.exporter.export(fragment, ExportData(name, type, figures)) { path ->
            fragment.showMessageText(path)
        }
    }
}
