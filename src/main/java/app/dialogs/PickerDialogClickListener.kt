package app.dialogs

/** The map pickers' name for their OK buttons' listener (DialogClickListener kinds 0 and 1). */
typealias PickerDialogClickListener = DialogClickListener
