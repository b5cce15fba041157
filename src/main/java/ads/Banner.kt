package ads

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import ui.visible

/** Loads a banner into [adView] for a free user; a Pro user sees no banner. */
fun Activity.loadBanner(adView: AdView, isPro: Boolean) {
    adView.visible(!isPro)
    if (!isPro) adView.loadAd(AdRequest.Builder().build())
}
