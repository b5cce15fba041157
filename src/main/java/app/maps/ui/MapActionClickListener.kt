package app.maps.ui

/** The map picker's name for SettingsClickHandler (kind 2: import into a new map, then close). */
typealias MapActionClickListener = SettingsClickHandler
