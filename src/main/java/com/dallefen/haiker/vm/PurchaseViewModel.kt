package com.dallefen.haiker.vm

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.LicenseChecker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import core.Event
import events.EventChannel

/**
 * The Pro state the screens gate their Pro features on, and the upgrade prompt they show instead.
 * The state is the shop's Pro flag, read under the names the screens use (billing, proState,
 * subscriptionData, purchaseRepository).
 */
class PurchaseViewModel(
    val preferences: Preferences,
    val billing: CryptoPreferences,
    val licenseChecker: LicenseChecker,
) : ViewModel() {

    val isPro: Boolean
        get() = billing.isPro()

    /** What the screens ask of the activity (open a map, open a map's figure list). */
    val events = EventChannel<Event<Any>>()

    /** Screens the map screen asks the activity to open (OpenTracksList, ShowMapInfo). */
    val navigation = EventChannel<Event<Any>>()

    val proState get() = this
    val subscriptionData get() = this
    val purchases get() = this
    val purchaseRepository get() = billing
    val latestVersionSubscription get() = billing

    /** True asks the activity to close the app. */
    val finishEvent = MutableLiveData(false)

    /** Makes the map the activity opens the default map: the first map, unless one was opened before or [reset] is asked. */
    fun setDefaultMap(activity: Activity, reset: Boolean) {
        if (reset || preferences.lastOpenedMapId <= 0) preferences.lastOpenedMapId = DEFAULT_MAP_ID
    }

    /** Tells that the feature needs Pro (with the given message, if any) and offers to open the shop. */
    fun showProDialog(context: Context, message: String, cancelable: Boolean) {
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.pro_feature_title)
            .setMessage(message.ifEmpty { context.getString(R.string.pro_feature_message) })
            .setCancelable(cancelable)
            .setPositiveButton(R.string.ui_action_upgrade_now) { _, _ -> unlockPro() }
            .setNegativeButton(R.string.ui_later_link, null)
            .show()
    }

    fun showProUpgrade(context: Context, message: String, cancelable: Boolean) = showProDialog(context, message, cancelable)

    fun promptPurchase(context: Context, message: String, cancelable: Boolean) = showProDialog(context, message, cancelable)

    fun openPurchase(context: Context, message: String, cancelable: Boolean) = showProDialog(context, message, cancelable)

    /** Opens the shop. */
    fun unlockPro() = GlobalSubscriptionHandler.openShop.postValue(true)

    fun run() = unlockPro()

    fun purchase() = unlockPro()

    val account get() = billing

    companion object {
        /** The map the database is created with ("My Map"). */
        const val DEFAULT_MAP_ID = 1
    }
}
