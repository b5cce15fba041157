/* Stands in for the ads SDK's error report (not served): a message and an error code. */
package com.google.android.gms.internal.ads;

public class pB {
    public final String message;
    public final int code;

    public pB(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
