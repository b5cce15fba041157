package com.dallefen.haiker.view

/** Told which offline map file of the map-type sheet was tapped or asked to be deleted, by its path. */
interface MapSelectionActionHandler {
    fun onMapSelected(path: String)

    fun onMapDeleted(path: String)
}
