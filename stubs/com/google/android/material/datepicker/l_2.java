/*
 * Stands in for Material's package-private date picker lambda (R8's com.google.android.material.datepicker.l_2)
 * that SettingsClickHandler's kind 7 calls; no app line reaches it.
 */
package com.google.android.material.datepicker;

public final class l_2 {
    public void k() {
    }
}
