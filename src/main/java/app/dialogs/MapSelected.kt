/*
 * A picker event that carries the chosen MyMap; equality and hashing follow that map.
 */
package app.dialogs

import com.dallefen.haiker.model.MyMap

data class MapSelected(val map: MyMap) : PickerEvent()
