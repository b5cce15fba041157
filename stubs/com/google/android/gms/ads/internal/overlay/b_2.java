/* Stands in for the ads SDK's ad overlay info (not served): g is the overlay's listener, told (t) when the overlay is shown. */
package com.google.android.gms.ads.internal.overlay;

public class b_2 {
    public Listener g;

    public interface Listener {
        void t();
    }
}
