package views

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

object ViewVisibility {
    /** The context a list row is shown in. */
    @JvmStatic
    fun resolve(holder: RecyclerView.ViewHolder): Context = holder.itemView.context
}
