package com.dallefen.haiker.model

/** One row of the GPS data panel: a name, its value and the value's unit. */
data class GpsDataBlock(val name: String, val value: String, val unit: String)
