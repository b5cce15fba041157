/*
 * Stands in for AdView of Google Mobile Ads, which Maven Central does not serve: a banner frame that
 * keeps the last request it was asked to load. No ad network is reached, so it shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** Drops the request; the banner is not used again. */
    public void destroy() {
        this.request = null;
    }
}
