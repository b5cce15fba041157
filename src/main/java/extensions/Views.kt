package extensions

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import ui.visible

/** Makes the view visible. */
fun View.show() = visible(true)

/** Takes the view out of the layout. */
fun View.hide() = visible(false)

/** Shows the view when [shown], else takes it out of the layout. */
fun View.setVisible(shown: Boolean) = visible(shown)

/** The context of the holder's view. */
val RecyclerView.ViewHolder.context: Context get() = itemView.context

/** The text typed into the field. */
fun EditText.textValue() = text.toString()
