package com.dallefen.haiker.settings

/** Choices of the settings rows whose values are not an enum. */
object SettingsOptions {
    /** GPS refresh intervals in seconds. */
    val gpsRefreshInterval = listOf(0.5, 1.0, 2.0, 3.0, 5.0, 10.0, 15.0, 30.0, 60.0)
}
