package app.di

import android.util.Log

import com.dallefen.haiker.Config
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.TaskCallback
import com.google.android.gms.internal.ads.r0_2

import core.ViewModelStores

import S4.o_2
import T4.u0_2

import com.google.android.gms.maps.model.BitmapDescriptorFactory

import java.util.HashMap

import kotlin.text.CharDirectionality
import kotlin.time.AbstractLongTimeSource

import org.json.JSONException
import org.json.JSONObject

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.TextureStyle

/**
 * Each selector value maps to one product. Values outside 0 to 19 give 0L.
 */
class LazyFactory(val selector: Int) : Function0<Any> {

    /**
     * The time source is ignored, and selector 20 falls through to 0L.
     */
    constructor(source: AbstractLongTimeSource) : this(20)

    override fun invoke(): Any {
        return when (selector) {
            0 -> Preferences(ViewModelStores.appContext())
            // Wraps the shared Preferences held by DateLabelRenderer, not a fresh one as selector
            // 0 builds.
            1 -> AppPreferences((DateLabelRenderer.preferencesLazy.value as Preferences))
            2 -> BitmapDescriptorFactory.fromResource(2131230981)
            3 -> BitmapDescriptorFactory.fromResource(2131230982)
            4 -> BitmapDescriptorFactory.fromResource(2131230946)
            5 -> BitmapDescriptorFactory.fromResource(2131230947)
            6 -> BitmapDescriptorFactory.fromResource(2131230866)
            7 -> BitmapDescriptorFactory.fromResource(2131230861)
            8 -> BitmapDescriptorFactory.fromResource(2131231031)
            9 -> TextureStyle.newBuilder(TrackOverlays.photoIcon.value as BitmapDescriptor).build()
            10 -> MarkerIconStore
            11 -> MarkerIconCache
            12 -> Config.c()
            13 -> Config.a()
            14 -> Config.b()
            15 -> Unit
            16 -> {
                // Remote config: one-hour minimum fetch interval and default flags
                val remoteConfig = (E4.g_2.c().b(r5.f_2::class.java) as r5.f_2).a()
                val settings = r0_2()
                settings.a = 3600L
                val fetchSettings = r0_2()
                fetchSettings.a = settings.a
                val executor = remoteConfig.b
                u0_2.m(o_2(1, remoteConfig, fetchSettings), executor)
                val defaults = mapOf<String, Any>(
                    "show_subs_only" to false,
                    "enable_security" to false
                )
                // Defaults are stored as strings. Byte arrays are decoded with the platform
                // charset and anything else goes through toString, so false becomes "false".
                val stringDefaults = HashMap<String, String>()
                for ((key, value) in defaults) {
                    if (value is ByteArray) {
                        stringDefaults[key] = String(value)
                        continue
                    }
                    stringDefaults[key] = value.toString()
                }
                val defaultsContainer: s5.e_2
                try {
                    val builder = s5.e_2.c()
                    builder.b = JSONObject(stringDefaults)
                    defaultsContainer = builder.a()
                } catch (e: JSONException) {
                    Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                    u0_2.p(null)
                    return remoteConfig
                }
                remoteConfig.e.d(defaultsContainer).k(com.google.firebase.concurrent.a_2.a(), TaskCallback(14))
                remoteConfig
            }
            17 -> Unit
            18 -> Unit
            19 -> CharDirectionality.a()
            else -> 0L
        }
    }
}
