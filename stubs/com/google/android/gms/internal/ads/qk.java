/* Stands in for the ads SDK's signal callback (not served): q1 is told the generated signals, k1 an error. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nonagon.signalgeneration.r_2;

public interface qk extends pI {
    void q1(r_2 signals);
}
