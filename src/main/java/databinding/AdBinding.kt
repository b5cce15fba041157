package databinding

import androidx.cardview.widget.CardView
import com.google.android.gms.ads.AdView

/** The views of ad_item, the banner row of a figure list. */
class AdBinding(val root: CardView, val adView: AdView)
