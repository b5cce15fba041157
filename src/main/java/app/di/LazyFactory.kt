/*
 * Maps an integer selector to a value built on each invoke: preferences objects, map icon
 * descriptors, a texture style, shared objects, configuration constants, a configured Remote
 * Config instance or a lookup table. Some selectors return Unit, and unknown ones return 0L.
 * invoke keeps no state, so each call for selectors 0 to 9 or 19 builds a new object.
 */
package app.di

import android.util.Log

import com.dallefen.haiker.Config
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AppPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import core.ViewModelStores

import com.google.android.gms.maps.model.BitmapDescriptorFactory

import java.util.HashMap

import kotlin.text.CharDirectionality
import kotlin.time.AbstractLongTimeSource

import org.json.JSONException
import org.json.JSONObject

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.TextureStyle

class LazyFactory(val selector: Int) : Function0<Any> {

    /**
     * The argument is ignored; selector 20 falls to the else branch, so invoke returns 0L.
     */
    constructor(source: AbstractLongTimeSource) : this(20)

    override fun invoke(): Any {
        return when (selector) {
            0 -> Preferences(ViewModelStores.appContext())
            // Wraps the shared preferencesLazy instance rather than a new Preferences.
            1 -> AppPreferences((DateLabelRenderer.preferencesLazy.value as Preferences))
            // Selectors 2 to 8 load the same drawable resources as TrackOverlays' icons, as new
            // descriptors on each call.
            2 -> BitmapDescriptorFactory.fromResource(2131230981)
            3 -> BitmapDescriptorFactory.fromResource(2131230982)
            4 -> BitmapDescriptorFactory.fromResource(2131230946)
            5 -> BitmapDescriptorFactory.fromResource(2131230947)
            6 -> BitmapDescriptorFactory.fromResource(2131230866)
            7 -> BitmapDescriptorFactory.fromResource(2131230861)
            8 -> BitmapDescriptorFactory.fromResource(2131231031)
            // Builds the same style as TrackOverlays.pointStyle and forces photoIcon.
            9 -> TextureStyle.newBuilder(TrackOverlays.photoIcon.value as BitmapDescriptor).build()
            10 -> MarkerIconStore
            11 -> MarkerIconCache
            12 -> Config.decimalFormatSymbols
            13 -> Config.DEFAULT_AREA_COLOR
            14 -> Config.DEFAULT_AREA_STROKE_COLOR_SELECTED
            15 -> Unit
            16 -> {
                // Remote config: one-hour minimum fetch interval and default flags
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val settings = FirebaseRemoteConfigSettings.Builder()
                settings.minimumFetchIntervalInSeconds = 3600L
                val fetchSettings = settings.build()
                remoteConfig.setConfigSettingsAsync(fetchSettings)
                val defaults = mapOf<String, Any>(
                    "show_subs_only" to false,
                    "enable_security" to false
                )
                remoteConfig.setDefaultsAsync(defaults)
                // Both setters are asynchronous and not awaited, so the instance may be returned
                // before its settings and defaults apply.
                remoteConfig
            }
            17 -> Unit
            18 -> Unit
            // Keys are each entry's directionality code; associateBy keeps the last entry for any
            // repeated code.
            19 -> CharDirectionality.entries.associateBy { it.value }
            else -> 0L
        }
    }
}
