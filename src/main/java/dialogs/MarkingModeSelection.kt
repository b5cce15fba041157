package dialogs

/** The marking-mode sheet's result, as the map fragment's observer names it. */
typealias MarkingModeSelection = app.dialogs.ModeSelected
