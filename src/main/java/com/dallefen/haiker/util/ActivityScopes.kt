package com.dallefen.haiker.util

import androidx.fragment.app.FragmentActivity

/** The app's remote configuration, one for the process (made by AppHelpers.getRemoteConfigManager). */
class ActivityScopes(context: FragmentActivity) {
    companion object {
        @Volatile
        var instance: ActivityScopes? = null
    }
}
