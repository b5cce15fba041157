/* Stands in for the ads SDK's error callback (not served): k1 is told the error. */
package com.google.android.gms.internal.ads;

public interface pI {
    void k1(pB error);
}
