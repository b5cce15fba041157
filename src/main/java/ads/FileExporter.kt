package ads

import android.app.Activity
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/** The map screen's ad banner: shown in [container] once, for users without Pro. */
object FileExporter {
    fun showBanner(activity: Activity, container: ViewGroup, isPro: Boolean) {
        if (isPro || container.childCount > 0) return
        val banner = AdView(activity)
        container.addView(banner)
        banner.loadAd(AdRequest.Builder().build())
    }
}
