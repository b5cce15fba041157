/*
 * Returns the inverse of a shared boolean flag's current value on each call.
 */
package com.dallefen.haiker.view

import kotlin.jvm.internal.Ref

    class NegatedFlagSupplier(val flag: Ref.BooleanRef, val action: Int) : () -> Boolean{
        override fun invoke(): Boolean{
            return !flag.element
        }
    }
