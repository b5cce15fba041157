package ui

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/** Titles of the screen's action bar. */
object ActionBarTitles {

    /**
     * Shows [title] in the action bar of the fragment's activity; a tap on the bar then runs
     * [onClick], when given.
     */
    @JvmStatic
    @JvmOverloads
    fun setTitle(fragment: Fragment, title: String, onClick: (() -> Unit)? = null) {
        val activity = fragment.activity as? AppCompatActivity ?: return
        activity.supportActionBar?.title = title
        findToolbar(activity.window.decorView)?.setOnClickListener(onClick?.let { action -> View.OnClickListener { action() } })
    }

    private fun findToolbar(view: View): Toolbar? = when (view) {
        is Toolbar -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findToolbar(view.getChildAt(it)) }
        else -> null
    }
}

/** Shows [title] in the action bar of the fragment's activity. */
fun Fragment.setTitle(title: String) = ActionBarTitles.setTitle(this, title)
