package app.maps.ui

import com.dallefen.haiker.model.MyMap

/** What the user asks of one map in the my-maps list. */
sealed class MyMapsActionEvent(val map: MyMap)

class OpenMapEvent(map: MyMap) : MyMapsActionEvent(map)
class DeleteMapEvent(map: MyMap) : MyMapsActionEvent(map)
class RenameMapEvent(map: MyMap) : MyMapsActionEvent(map)
class ExportMapEvent(map: MyMap) : MyMapsActionEvent(map)
class OpenMapListEvent(map: MyMap) : MyMapsActionEvent(map)
class DeleteDuplicatesEvent(map: MyMap) : MyMapsActionEvent(map)
