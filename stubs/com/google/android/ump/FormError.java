/*
 * Stands in for FormError of Google's User Messaging Platform, which Maven Central does not serve.
 */
package com.google.android.ump;

public final class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
