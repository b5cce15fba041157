package com.dallefen.haiker.model

/** Navigation towards [pointTo] from the last known position [from], [distance] meters apart. */
data class NavigationDetails(val pointTo: MapPoint, val from: MapPoint?, val distance: Double?)
