/* Stands in for the ads SDK's generated query signals (ads internals, not served). */
package com.google.android.gms.ads.nonagon.signalgeneration;

public class r_2 {
}
