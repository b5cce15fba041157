package androidx.activity

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import com.dallefen.haiker.util.ContextHolder
import com.dallefen.haiker.util.TrackDialog
import com.dallefen.haiker.util.TrackDialogCallback
import com.dallefen.haiker.util.WaypointDialog
import com.dallefen.haiker.util.WaypointDialogCallback
import com.dallefen.haiker.view.MapFragmentObserver
import com.google.android.gms.location.LocationServices

// Function object shared by several callbacks: `kind` picks the branch, `target` is the object it works on.
class d_2(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : () -> Any? {

    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            (target as ComponentActivity).reportFullyDrawn()
            null
        }
        1 -> {
            // The liveData {} builder's block is done: CoroutineLiveData (internal to lifecycle) drops its runner.
            target!!.javaClass.getDeclaredField("blockRunner").apply { isAccessible = true }.set(target, null)
            Unit
        }
        // The saved-state handles view model of the owner (lifecycle's internal SavedStateHandleSupport).
        2 -> Class.forName("androidx.lifecycle.SavedStateHandleSupport")
            .getMethod("getSavedStateHandlesVM", ViewModelStoreOwner::class.java).invoke(null, target as ViewModelStoreOwner)
        3 -> {
            val context = (target as ContextHolder).context
            // Unlike the other branches, this one returns the object it just built instead of
            // Unit.
            LocationServices.getFusedLocationProviderClient(context)
        }
        4 -> {
            (target as MapFragmentObserver).invoke(false)
            Unit
        }
        5 -> {
            val dialog = target as TrackDialog
            // Only pro users reach the photo picker; everyone else is sent to the purchase screen
            // instead.
            if (dialog.purchaseViewModel.billing.isPro()) {
                dialog.photoSourcePicker.pick(TrackDialogCallback(dialog, 1))
            } else {
                dialog.purchaseViewModel.openPurchase(dialog.requireContext(), "", true)
            }
            Unit
        }
        6 -> {
            val dialog = target as WaypointDialog
            // Same pro gate as branch 5, applied to the waypoint dialog.
            if (dialog.purchaseViewModel.billing.isPro()) {
                dialog.photoSourcePicker.pick(WaypointDialogCallback(dialog, 1))
            } else {
                dialog.purchaseViewModel.openPurchase(dialog.requireContext(), "", true)
            }
            Unit
        }
        else -> {
            val owner = target as SavedStateRegistryOwner
            // A new observer is added on every call, so running this twice registers two
            // observers. The observer is savedstate's internal Recreator.
            owner.lifecycle.addObserver(Class.forName("androidx.savedstate.Recreator")
                .getConstructor(SavedStateRegistryOwner::class.java).newInstance(owner) as LifecycleEventObserver)
            Unit
        }
    }
}
