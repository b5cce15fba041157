package com.dallefen.haiker.vm

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.dialog.ProDisabledBottomSheet
import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.LicenseChecker
import com.dallefen.haiker.view.ProDisabledViewModel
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

    /**
     * Tells that the feature needs Pro: the Pro-disabled sheet, whose upgrade button opens the shop
     * (ProDisabledViewModel 0) and whose links the FAQ and a mail to support. The sheet has no place for [message].
     */
    fun showProDialog(context: Context, message: String, cancelable: Boolean) {
        val activity = context as AppCompatActivity
        ProDisabledBottomSheet().apply {
            viewModel = ProDisabledViewModel(activity, 0)
            isCancelable = cancelable
        }.show(activity.supportFragmentManager, ProDisabledBottomSheet::class.simpleName)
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
