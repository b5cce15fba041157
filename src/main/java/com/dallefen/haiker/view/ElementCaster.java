/*
 * Implements a one-argument function whose behaviour depends on kind: kind 0 turns an Integer into
 * its decimal string, kind 1 reports whether the value is null, and any kind above 2 returns the
 * value as a ContextElement when it is one.
 */
package com.dallefen.haiker.view;

import coroutines.ContextElement;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public final class ElementCaster implements Function1 {
    public final int kind;

    public ElementCaster(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int kind = this.kind;
        Object result = null;
        switch (kind) {
            case 0:
                // Unboxing throws ClassCastException for a non-Integer and NullPointerException
                // for null; for example 42 becomes "42".
                int intValue = ((Integer) value).intValue();
                return String.valueOf(intValue);
            case 1:
                return Boolean.valueOf(value == null);
            case 2:
                kotlin.collections.c_2.T(value, null);
                throw null;
            default:
                CoroutineContext.Element element = (CoroutineContext.Element) value;
                // Any other element yields null.
                if (element instanceof ContextElement) {
                    result = (ContextElement) element;
                    break;
                }
                break;
        }
        return result;
    }
}
