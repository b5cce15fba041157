/*
 * Stateless Function that returns a ResultHolder's value; any other input throws
 * ClassCastException.
 */
package app.consent;

import java.util.function.Function;

public final class ValueExtractor implements Function {
    public static final ValueExtractor INSTANCE = new ValueExtractor();

    @Override
    public final Object apply(Object obj) {
        return ((ResultHolder) obj).value;
    }
}
