package com.dallefen.haiker.wrappers

/** What the map editor is doing: showing figures, drawing one, recording one by GPS, or splitting a track. */
enum class MapState { Overview, Create, GpsCreate, Split }
