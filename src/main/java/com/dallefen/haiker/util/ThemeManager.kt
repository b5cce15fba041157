package com.dallefen.haiker.util

import android.content.Context

/** The app's look, kept per context (registered in Koin; the dialogs hold it). */
class ThemeManager(val context: Context) {
    /** Keeps [value] under [key] in the look's preferences. */
    fun saveString(key: String, value: String) =
        context.getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putString(key, value).apply()

    companion object {
        /** Logs [event] under its id to [analytics]. */
        @JvmStatic
        fun logEvent(analytics: Analytics, event: Fa.Tracked) = analytics.logEvent(event.id, null)

        /** Logs a track menu [event] under its id to [analytics]. */
        @JvmStatic
        fun logTrackAction(analytics: Analytics, event: Fa.Tracked) = logEvent(analytics, event)
    }
}
