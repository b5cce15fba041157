/*
 * Stands in for AdRequest of Google Mobile Ads, which Maven Central does not serve: a request for one
 * banner, built by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
