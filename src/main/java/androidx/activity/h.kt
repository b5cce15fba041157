/*
 * Runs one activity lifecycle step, chosen by mode. The steps are: teardown on destroy, cancelling
 * pending input on stop, a one-time view model store access, back-dispatcher wiring on create, or,
 * for the default mode, clearing InputMethodManager's next served view. The default path finds
 * three private InputMethodManager fields by reflection. It keeps them and the outcome in
 * companion fields shared by every instance, so the lookup is attempted at most once.
 */
package androidx.activity

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.contextaware.ContextAwareHelper
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.reflect.Field

// Lifecycle observer running one of several activity callbacks, picked by `mode`;
// `componentActivity` is the activity it works on.
class h : LifecycleEventObserver {

    /**
     * Values 0 to 3 pick their own branch; any other value runs the else branch.
     */
    @JvmField
    val mode: Int

    lateinit var componentActivity: ComponentActivity

    /**
     * Mode 4 is the else branch; `componentActivity` must be assigned before an ON_DESTROY reaches it, since it is
     * read once the fields are found.
     */
    constructor() {
        mode = 4
    }

    /**
     * This constructor assigns componentActivity at once, so every branch can read it.
     */
    constructor(activity: ComponentActivity, mode: Int) {
        this.mode = mode
        componentActivity = activity
    }

    override fun onStateChanged(
        owner: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (mode) {
            0 -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    (privateField("contextAwareHelper").get(componentActivity) as ContextAwareHelper).clearAvailableContext()
                    // View models are kept across a configuration change and cleared only when the
                    // activity is not being recreated.
                    if (!componentActivity.isChangingConfigurations) {
                        componentActivity.viewModelStore.clear()
                    }
                    // One executor object serves as both a posted Runnable and a draw listener, so
                    // it is removed in both roles and can no longer fire on a destroyed decor
                    // view.
                    val executor = privateField("reportFullyDrawnExecutor").get(componentActivity)
                    val activity = componentActivity
                    activity.window.decorView.removeCallbacks(executor as Runnable)
                    activity.window.decorView.viewTreeObserver.removeOnDrawListener(executor as ViewTreeObserver.OnDrawListener)
                }
            }
            1 -> {
                if (event == Lifecycle.Event.ON_STOP) {
                    // Both the window and peekDecorView can be null, and peekDecorView does not
                    // create a decor view, so the safe calls skip activities that never built one.
                    componentActivity.window?.peekDecorView()?.cancelPendingInputEvents()
                }
            }
            2 -> {
                val activity = componentActivity
                // The getter is called for its effect and its value is dropped; removing the
                // observer right after means this runs on the first event only, whatever it is.
                activity.viewModelStore
                activity.lifecycle.removeObserver(this)
            }
            3 -> {
                if (event == Lifecycle.Event.ON_CREATE) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        val backDispatcher = componentActivity.onBackPressedDispatcher
                        // The owner is cast, so this branch assumes the observer is registered on
                        // a ComponentActivity.
                        val invoker = (owner as ComponentActivity).onBackInvokedDispatcher
                        backDispatcher.setOnBackInvokedDispatcher(invoker)
                    }
                }
            }
            else -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (d == 0) {
                        try {
                            // d is set to the error state before any lookup, so a missing field
                            // leaves it at REFLECTION_ERROR and later calls skip both the lookup
                            // and the clearing.
                            d = REFLECTION_ERROR
                            val servedViewField =
                                InputMethodManager::class.java.getDeclaredField("mServedView")
                            m = servedViewField
                            servedViewField.isAccessible = true
                            val nextServedViewField =
                                InputMethodManager::class.java.getDeclaredField("mNextServedView")
                            r = nextServedViewField
                            nextServedViewField.isAccessible = true
                            val handlerField =
                                InputMethodManager::class.java.getDeclaredField("mH")
                            g = handlerField
                            handlerField.isAccessible = true
                            // Reached only when all three fields were found and made accessible.
                            d = REFLECTION_SUCCESS
                        } catch (e: NoSuchFieldException) {
                            // Field moved or renamed.
                        }
                    }
                    if (d == REFLECTION_SUCCESS) {
                        val imm = componentActivity.getSystemService(
                            Context.INPUT_METHOD_SERVICE,
                        ) as InputMethodManager
                        val mH: Any?
                        try {
                            mH = g!!.get(imm)
                            // With no handler object there is nothing to lock, so the method
                            // stops.
                            if (mH == null) return
                        } catch (e: IllegalAccessException) {
                            // Field can't be made accessible.
                            return
                        }
                        // The served view is read and the next served view cleared while holding
                        // mH's monitor.
                        synchronized(mH) {
                            val servedView: View?
                            try {
                                servedView = m!!.get(imm) as View?
                            } catch (e: IllegalAccessException) {
                                // Field can't be made accessible.
                                return
                            } catch (e: ClassCastException) {
                                // Unexpected field type.
                                return
                            }
                            if (servedView == null) return
                            // Only a served view that exists but is detached from its window leads
                            // to clearing; an attached one is left alone.
                            if (servedView.isAttachedToWindow) return
                            try {
                                r!!.set(imm, null)
                            } catch (e: IllegalAccessException) {
                                // Field can't be made accessible.
                                return
                            }
                        }
                        imm.isActive
                    }
                }
            }
        }
    }

    companion object {
        /**
         * REFLECTION_SUCCESS and REFLECTION_ERROR are the two states d can take after leaving 0.
         */
        private const val REFLECTION_SUCCESS: Int = 1
        private const val REFLECTION_ERROR: Int = 2

        // ComponentActivity keeps these parts private.
        private fun privateField(name: String): Field =
            ComponentActivity::class.java.getDeclaredField(name).apply { isAccessible = true }

        // Reflection state: 0 before the first attempt, then REFLECTION_SUCCESS or REFLECTION_ERROR.
        @JvmField
        var d: Int = 0

        // InputMethodManager.mH
        @JvmField
        var g: Field? = null

        // InputMethodManager.mServedView
        @JvmField
        var m: Field? = null

        // InputMethodManager.mNextServedView
        @JvmField
        var r: Field? = null
    }
}
