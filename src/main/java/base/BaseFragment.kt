package base

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

/**
 * The app's screens: a fragment whose view is inflated from [layoutId] (0: the fragment inflates its
 * own), and which follows its view models' values while its view lives.
 */
open class BaseFragment(layoutId: Int) : Fragment(layoutId) {

    /** Hands each value of [data] to [observer] while the fragment's view lives. */
    fun <T> observeData(data: LiveData<T>, observer: (T) -> Any?) =
        data.observe(viewLifecycleOwner) { observer(it) }

    /** As observeData; a value wrapped in a core.Event hands on its content once, after which other observers skip it. */
    @Suppress("UNCHECKED_CAST")
    fun <T> observeEvent(data: LiveData<T>, observer: (T) -> Any?) =
        observeData(data) { if (it is core.Event<*>) it.content?.let { content -> observer(content as T) } else observer(it) }
}
