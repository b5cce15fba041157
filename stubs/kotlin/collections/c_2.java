/*
 * Stands in for an unidentified library helper under R8's name kotlin.collections.c_2 (ElementCaster's kind 2,
 * a library lambda no app line reaches): T(value, null) throws, as the caller's "throw null" after it expects.
 */
package kotlin.collections;

public final class c_2 {
    public static void T(Object value, Object unused) {
        throw new IllegalStateException(String.valueOf(value));
    }
}
