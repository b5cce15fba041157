package app.maps.ui

/** What happened to a row of the map-type sheet's offline list: an offline map file selected or deleted. */
abstract class MapEvent
