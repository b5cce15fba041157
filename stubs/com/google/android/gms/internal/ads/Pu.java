/* Stands in for an ads SDK listener (not served) that is told of a changed key. */
package com.google.android.gms.internal.ads;

public interface Pu {
    void u(String key, int item, String from, boolean to);
}
