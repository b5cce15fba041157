package com.dallefen.haiker.view

/** The offline tab's list of the map-type sheet; the sheet only creates it (its rows are not written yet). */
class OfflineMapsAdapter(val sheet: MapSelectionBottomSheet)
