package app.dialogs

/** Receives the ARGB colour picked in the colour picker. */
typealias ColorPickerCallback = (Int) -> Unit
