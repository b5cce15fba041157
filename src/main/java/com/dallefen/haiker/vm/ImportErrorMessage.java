/*
 * Map-import error event that holds the message text and whether dismissing it should go back.
 * Both fields take part in equality and hashing.
 */
package com.dallefen.haiker.vm;

public final class ImportErrorMessage extends MapImportEvent {
    public final String message;
    public final boolean backOnDismiss;

    public ImportErrorMessage(String message, boolean backOnDismiss) {
        this.message = message;
        this.backOnDismiss = backOnDismiss;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ImportErrorMessage) {
                ImportErrorMessage otherMessage = (ImportErrorMessage) other;
                // message must not be null, because equals and hashCode call it directly.
                if (this.message.equals(otherMessage.message) && this.backOnDismiss == otherMessage.backOnDismiss) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        int messageHash = this.message.hashCode();
        int backOnDismissHash = this.backOnDismiss ? 1231 : 1237;
        // The hash is 31 times the message hash plus 1231 for true or 1237 for false. For example,
        // a message hash of 10 with backOnDismiss true gives 310 + 1231 = 1541.
        return messageHash * 31 + backOnDismissHash;
    }

    public String toString() {
        return "Error(message=" + this.message + ", backOnDismiss=" + this.backOnDismiss + ')';
    }
}
