package androidx.activity

import com.dallefen.haiker.util.ContextHolder
import com.dallefen.haiker.util.TrackDialog
import com.dallefen.haiker.util.TrackDialogCallback
import com.dallefen.haiker.util.WaypointDialog
import com.dallefen.haiker.util.WaypointDialogCallback
import com.dallefen.haiker.view.MapFragmentObserver
import location.LocationClientConfig
import state.StateOwner
import state.StateOwnerObserver

// Function object shared by several callbacks: `a` picks the branch, `c` is the object it works on.
class d_2(
    @JvmField val c: Any?,
    @JvmField val a: Int,
) : () -> Any? {

    override operator fun invoke(): Any? = when (a) {
        0 -> {
            (c as ComponentActivity).reportFullyDrawn()
            null
        }
        1 -> {
            (c as androidx.lifecycle.f_2).m = null
            Unit
        }
        2 -> androidx.lifecycle.u_2.g(c as androidx.lifecycle.g0_2)
        3 -> {
            val context = (c as ContextHolder).context
            val configValue = LocationClientConfig.value
            val options = com.google.android.gms.common.api.b_2.a
            val settings = com.google.android.gms.common.api.e_2.b
            val api = com.google.android.gms.internal.location.b_2.x
            // Unlike the other branches, this one returns the object it just built instead of
            // Unit.
            com.google.android.gms.internal.location.b_2(context, api, options, settings)
        }
        4 -> {
            (c as MapFragmentObserver).invoke(false)
            Unit
        }
        5 -> {
            val dialog = c as TrackDialog
            // Only pro users reach the photo picker; everyone else is sent to the purchase screen
            // instead.
            if (dialog.purchaseViewModel.billing.isPro()) {
                dialog.photoSourcePicker.launch(TrackDialogCallback(dialog, 1))
            } else {
                dialog.purchaseViewModel.openPurchase(dialog.requireContext(), "", true)
            }
            Unit
        }
        6 -> {
            val dialog = c as WaypointDialog
            // Same pro gate as branch 5, applied to the waypoint dialog.
            if (dialog.purchaseViewModel.billing.isPro()) {
                dialog.photoSourcePicker.launch(WaypointDialogCallback(dialog, 1))
            } else {
                dialog.purchaseViewModel.openPurchase(dialog.requireContext(), "", true)
            }
            Unit
        }
        else -> {
            val owner = c as StateOwner
            // A new observer is added on every call, so running this twice registers two
            // observers.
            owner.lifecycle.addObserver(StateOwnerObserver(owner, 0))
            Unit
        }
    }
}
