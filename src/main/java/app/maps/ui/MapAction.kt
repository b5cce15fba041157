package app.maps.ui

/** What a row of the map-type sheet's online list asks for: select, delete or edit a map type. */
abstract class MapAction
