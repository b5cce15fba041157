package ads

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import androidx.core.view.isVisible

/** Loads a banner into [adView] for a free user; a Pro user sees no banner. */
fun Activity.loadBanner(adView: AdView, isPro: Boolean) {
    adView.isVisible = !isPro
    if (!isPro) adView.loadAd(AdRequest.Builder().build())
}
