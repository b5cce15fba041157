package com.dallefen.haiker.util

/** Analytics events, each with the id it is logged under. */
object Fa {
    /** An event logged under [id]. */
    open class Tracked(val id: String)

    sealed class MapListAction(id: String) : Tracked(id) {
        object OpenTrack : MapListAction("map_list_open_map")
        object Delete : MapListAction("map_list_delete")
        object Rename : MapListAction("map_list_rename")
        object Export : MapListAction("map_list_export")
        object OpenList : MapListAction("map_list_open_list")
    }

    sealed class MapAction(id: String) : Tracked(id) {
        object DeleteDuplicates : MapAction("map_delete_duplicates")
    }

    sealed class MapFiguresListAction(id: String) : Tracked(id) {
        object Share : MapFiguresListAction("figures_list_share")
        object VisibilityOff : MapFiguresListAction("figures_list_visibility_off")
        object VisibilityOn : MapFiguresListAction("figures_list_visibility_on")
        object Copy : MapFiguresListAction("figures_list_copy")
        object Merge : MapFiguresListAction("figures_list_merge")
        object Delete : MapFiguresListAction("figures_list_delete")
        object Export : MapFiguresListAction("figures_list_export")
        object Duplicate : MapFiguresListAction("figures_list_duplicate")
        object ChangeIcon : MapFiguresListAction("figures_list_change_icon")
        object ChangeColor : MapFiguresListAction("figures_list_change_color")
    }

    sealed class MarkingModeSelection(val id: String) {
        object Precise : MarkingModeSelection("marking_mode_precise")
        object FreeTap : MarkingModeSelection("marking_mode_free_tap")
    }

    sealed class RandomActions(override val id: String) : ShowcaseAction {
        object ShowcaseIntroCancelled : RandomActions("showcase_intro_cancelled")
        object ShowcaseIntroDone : RandomActions("showcase_intro_done")
    }
}
