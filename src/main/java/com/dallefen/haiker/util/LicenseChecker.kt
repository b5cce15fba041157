package com.dallefen.haiker.util

import android.content.Context
import licensing.LicenseServer

/** Asks the licence server whether this install is licensed; a refusal is reported as a SecurityBreach. */
class LicenseChecker {
    fun check(context: Context, onBreach: (SecurityBreach) -> Unit) {
        val code = LicenseServer.verify(context.packageName)
        if (code != LicenseServer.LICENSED) onBreach(SecurityBreach(code))
    }
}
