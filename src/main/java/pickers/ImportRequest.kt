package pickers

import app.dialogs.PickerEvent

/** The picker's extra button: import into a new map instead of a listed one. */
object ImportRequest : PickerEvent()
