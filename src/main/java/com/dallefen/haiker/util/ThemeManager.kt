package com.dallefen.haiker.util

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import com.google.firebase.analytics.FirebaseAnalytics

/** The app's look, kept per context (registered in Koin; the dialogs hold it). */
class ThemeManager(val context: Context) {
    /** Keeps [value] under [key] in the look's preferences. */
    fun saveString(key: String, value: String) =
        context.getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putString(key, value).apply()

    companion object {
        /** Logs [event] under its id to [analytics]. */
        @JvmStatic
        fun logEvent(analytics: FirebaseAnalytics, event: Fa.Tracked) = analytics.logEvent(event.id, null)

        /** Logs a track menu [event] under its id to [analytics]. */
        @JvmStatic
        fun logTrackAction(analytics: FirebaseAnalytics, event: Fa.Tracked) = logEvent(analytics, event)

        /** Takes the layer drawn over the map out of sight. */
        @JvmStatic
        fun hide(view: View) {
            view.visibility = View.GONE
        }

        @JvmStatic
        fun show(view: View) {
            view.visibility = View.VISIBLE
        }

        /** Tints the button's image with the colour resource [colorRes]. */
        @JvmStatic
        fun setTint(view: ImageView, colorRes: Int) {
            view.imageTintList = ColorStateList.valueOf(view.context.getColor(colorRes))
        }
    }
}
