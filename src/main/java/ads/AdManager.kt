package ads

import android.app.Activity
import com.google.android.gms.ads.MobileAds

/** Sets up the ads SDK (the stand-in in stubs/) once for the process. */
class AdManager private constructor() {

    /** Initialises the SDK with [activity]; [onReady] runs once it is ready. */
    fun init(activity: Activity, onReady: (() -> Unit)?) {
        MobileAds.initialize(activity)
        onReady?.invoke()
    }

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun instance() = instance
    }
}
