/*
 * Lets a plain function serve as a LiveData Observer: kind picks one of three handler types to
 * cast it to, and each change is forwarded to that handler. Kinds 1 and 2 behave the same.
 * Equality and hash code depend only on the wrapped function, so two adapters around the same
 * function are equal whatever their kind.
 */
package com.dallefen.haiker.view

import androidx.lifecycle.Observer
import com.dallefen.haiker.vm.ViewModelEventHandler
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapsEventHandler
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as an Observer; kind selects the wrapped handler type
class ObserverFunctionAdapter(
    val function: Function1<*, *>,
    val kind: Int
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = when (kind) {
            0 -> function as ShopEventHandler
            1 -> function as ViewModelEventHandler
            2 -> function as ViewModelEventHandler
            else -> function as OfflineMapsEventHandler
        }

    override fun equals(other: Any?): Boolean {
        return when (kind) {
            // Any object that is both an Observer and a FunctionAdapter matches when its delegate
            // equals this function, and kind plays no part in the check.
            0 -> other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter && function == other.functionDelegate
            1 -> other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter && function == other.functionDelegate
            2 -> other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter && function == other.functionDelegate
            else -> other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter && function == other.functionDelegate
        }
    }

    override fun hashCode(): Int = when (kind) {
        // The hash uses only the function, which keeps it consistent with equals for every kind.
        0 -> function.hashCode()
        1 -> function.hashCode()
        2 -> function.hashCode()
        else -> function.hashCode()
    }

    override fun onChanged(data: Any?) {
        when (kind) {
            // Each change is passed through unchanged, null included, to the handler that kind
            // selects.
            0 -> (function as ShopEventHandler).invoke(data)
            1 -> (function as ViewModelEventHandler).invoke(data)
            2 -> (function as ViewModelEventHandler).invoke(data)
            else -> (function as OfflineMapsEventHandler).invoke(data)
        }
    }
}
