/*
 * Stand-in for material-popup-menu (com.github.zawadz88.materialpopupmenu is not served): the same
 * builder (sections of items with a label, an icon, its tint and a callback) shown as Android's
 * own PopupMenu, one menu group per section.
 */
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import androidx.core.content.ContextCompat

fun popupMenu(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenu =
    MaterialPopupMenuBuilder().apply(init).build()

class MaterialPopupMenuBuilder {
    private val sections = mutableListOf<SectionHolder>()

    fun section(init: SectionHolder.() -> Unit) {
        sections.add(SectionHolder().apply(init))
    }

    fun build() = MaterialPopupMenu(sections.map { section -> section.items.toList() })

    class SectionHolder {
        internal val items = mutableListOf<ItemHolder>()

        fun item(init: ItemHolder.() -> Unit) {
            items.add(ItemHolder().apply(init))
        }
    }

    class ItemHolder {
        var label: String? = null
        var labelRes: Int = 0
        var icon: Int = 0
        var iconColor: Int? = null
        var callback: () -> Unit = {}
    }
}

class MaterialPopupMenu(val sections: List<List<MaterialPopupMenuBuilder.ItemHolder>>) {
    /** Shows the menu at [anchor]; picking an item runs its callback. */
    fun show(context: Context, anchor: View): PopupMenu {
        val popup = PopupMenu(context, anchor)
        sections.forEachIndexed { group, items ->
            items.forEach { item ->
                val label = item.label ?: context.getString(item.labelRes)
                popup.menu.add(group, Menu.NONE, Menu.NONE, label).apply {
                    if (item.icon != 0) {
                        icon = ContextCompat.getDrawable(context, item.icon)?.mutate()?.apply { item.iconColor?.let { setTint(it) } }
                    }
                    setOnMenuItemClickListener {
                        item.callback()
                        true
                    }
                }
            }
        }
        popup.show()
        return popup
    }
}
