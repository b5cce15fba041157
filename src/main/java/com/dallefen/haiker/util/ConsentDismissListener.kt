package com.dallefen.haiker.util

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/** After the consent form closes, loads a fresh one for the next time. */
class ConsentDismissListener(private val scopes: ActivityScopes) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(error: FormError?) {
        scopes.refreshConsent()
    }
}
