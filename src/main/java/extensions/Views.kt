package extensions

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Makes the view visible. */
fun View.show() = visible()

/** Takes the view out of the layout. */
fun View.hide() = gone()

/** The context of the holder's view. */
val RecyclerView.ViewHolder.context: Context get() = itemView.context
