/* Stands in for a collections library's failure builder (not identified): the error for an unexpected element. */
package errors;

import java.util.Iterator;

public final class Failures {
    private Failures() {
    }

    public static IllegalArgumentException unexpectedElement(Iterator<?> iterator) {
        return new IllegalArgumentException("expected no elements but found: " + iterator.next());
    }
}
