package com.dallefen.haiker.util

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs a map screen event under its id (the same as ThemeManager.logEvent). */
fun FirebaseAnalytics.logMapAction(event: Fa.Tracked) = ThemeManager.logEvent(this, event)

/** Logs a track menu event under its id. */
fun FirebaseAnalytics.logTrackAction(event: Fa.Tracked) = ThemeManager.logEvent(this, event)

/** Logs [event] under its id, with [params] when given. */
fun FirebaseAnalytics.logEvent(event: Fa.Tracked, params: Bundle? = null) = logEvent(event.id, params)

/** The map action events as MapFragmentAction logs them. */
object AnalyticsUtils {
    @JvmStatic
    fun track(analytics: FirebaseAnalytics, event: Fa.Tracked) = ThemeManager.logEvent(analytics, event)
}

/** The map action events as MapFragmentObserver logs them. */
object AnalyticsLogger {
    @JvmStatic
    fun logMapAction(analytics: FirebaseAnalytics, event: Fa.Tracked) = ThemeManager.logEvent(analytics, event)
}
