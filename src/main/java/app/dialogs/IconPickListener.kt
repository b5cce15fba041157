package app.dialogs

/** Receives the path of the icon picked in the icon picker ("text" for the text label). */
typealias IconPickListener = (String) -> Unit
