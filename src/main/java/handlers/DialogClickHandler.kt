package handlers

import com.dallefen.haiker.FileType
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.view.MyMapsFragment

/**
 * Takes the file an export was given (its uri) for the caller chosen by kind: 7 writes a map of
 * MyMapsFragment to it in the chosen file type.
 */
class DialogClickHandler(
    private val owner: Any?,
    private val kind: Int,
    private val item: Any?,
    private val extra: Any?,
) : (String) -> Unit {
    override fun invoke(uri: String) {
        when (kind) {
            7 -> {
                val fragment = owner as MyMapsFragment
                val map = item as MyMap
                fragment.viewModel.exportToFile(map.name, extra as FileType, map.id, uri)
            }
        }
    }
}
