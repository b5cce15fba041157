package com.dallefen.haiker.util

import java.util.Locale

/** A coordinate in text: on two lines (latitude, then longitude) or on one. */
fun interface CoordinateText {
    fun print(multiline: Boolean): String
}

internal fun joinLines(latitude: String, longitude: String, multiline: Boolean) =
    if (multiline) "$latitude\n$longitude" else "$latitude, $longitude"

/** Degrees and decimal minutes, such as 47° 07.407' N. */
class DdmCoordinate(val latitude: Part, val longitude: Part) : CoordinateText {
    data class Part(val deg: String, val min: String, val cardinal: String) {
        fun print() = "$deg° $min' $cardinal"
    }

    override fun print(multiline: Boolean) = joinLines(latitude.print(), longitude.print(), multiline)
}

/** Degrees, minutes and seconds, such as 47° 7' 24.4" N. */
class DmsCoordinate(val latitude: Part, val longitude: Part) : CoordinateText {
    data class Part(val deg: String, val min: String, val sec: String, val cardinal: String) {
        fun print() = "$deg° $min' $sec\" $cardinal"
    }

    override fun print(multiline: Boolean) = joinLines(latitude.print(), longitude.print(), multiline)
}

internal fun decimalDegrees(latitude: Double, longitude: Double) = CoordinateText { multiline ->
    joinLines("%.6f".format(Locale.US, latitude), "%.6f".format(Locale.US, longitude), multiline)
}
