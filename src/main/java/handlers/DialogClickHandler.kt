package handlers

import android.content.Context
import com.dallefen.haiker.FileType
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.openNavigation
import com.dallefen.haiker.view.MyMapsFragment

/**
 * Takes the answer of a dialog for the caller chosen by kind: 1 the navigation mode picked for a
 * track, 7 the file an export was given (its uri), where a map of MyMapsFragment is written in the
 * chosen file type.
 */
class DialogClickHandler(
    private val owner: Any?,
    private val kind: Int,
    private val item: Any?,
    private val extra: Any?,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            // A navigation app is opened to the track's start in the mode picked (0 walking, 1
            // driving); without one, the callback in extra gets the start to show the way there.
            1 -> {
                val start = (owner as Track).points.first()
                openNavigation(item as Context, start, value as Int) { opened ->
                    if (!opened) (extra as (Any?) -> Any?)(start)
                }
            }
            7 -> {
                val fragment = owner as MyMapsFragment
                val map = item as MyMap
                fragment.viewModel.exportToFile(map.name, extra as FileType, map.id, value as String)
            }
        }
    }
}
