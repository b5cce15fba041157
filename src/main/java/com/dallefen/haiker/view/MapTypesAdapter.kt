package com.dallefen.haiker.view

/** The online tab's list of the map-type sheet; the sheet only creates it (its rows are not written yet). */
class MapTypesAdapter(val sheet: MapSelectionBottomSheet)
