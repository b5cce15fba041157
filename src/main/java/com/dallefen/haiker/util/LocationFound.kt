/*
 * Wraps a found Location as a LocationResult case with a short toString.
 */
package com.dallefen.haiker.util

import android.location.Location

data class LocationFound(val location: Location) : LocationResult() {
    override fun toString(): String = "Found(location=$location)"
}
