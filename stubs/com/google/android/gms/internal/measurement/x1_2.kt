/*
 * Stand-in for the helper R8 merged into this measurement class (x1_2, not served): m is Koin 2's
 * setIsViewModel, which marks a definition as a view model's after it is added. Koin 3 makes a view
 * model from a plain factory definition, so the mark is all there is to do.
 */
package com.google.android.gms.internal.measurement

import org.koin.core.definition.a_2

object x1_2 {
    @JvmStatic
    fun m(definition: a_2) {
        definition.isViewModel = true
    }
}
