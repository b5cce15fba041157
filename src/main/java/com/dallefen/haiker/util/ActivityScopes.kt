package com.dallefen.haiker.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/** The app's remote configuration, one for the process (made by AppHelpers.getRemoteConfigManager), and the user's ads consent. */
class ActivityScopes(context: FragmentActivity) {
    /** The screen the consent form shows on: the last one that asked for this instance. */
    var activity: FragmentActivity = context

    @JvmField
    var consentInformation: ConsentInformation? = UserMessagingPlatform.getConsentInformation(context)

    /** The consent form, once loaded; a form is shown once, so it is loaded again after each showing. */
    var consentForm: ConsentForm? = null

    /** True once a screen's loading is to be given up: the screens waiting on it close. */
    val abortLoadingIndicator = androidx.lifecycle.MutableLiveData(false)

    /** Whether ads may be shown: once the user's consent is obtained (the map screen's banner follows it). */
    val state = MutableLiveData(consentInformation?.consentStatus == ConsentInformation.OBTAINED)

    init {
        refreshConsent()
    }

    fun refreshConsent() = UserMessagingPlatform.loadConsentForm(activity, { consentForm = it }, { consentForm = null })

    companion object {
        @Volatile
        var instance: ActivityScopes? = null

        /** The consent manager, on the screen that asks for it. */
        @JvmStatic
        fun getInstance(activity: FragmentActivity): ActivityScopes = (instance ?: ActivityScopes(activity).also { instance = it }).also { it.activity = activity }
    }
}
