/*
 * Stand-in for Google Datatransport's encoded payload (com.google.android.datatransport is not a
 * dependency): an event's bytes with the name of their encoding.
 */
package events;

public final class PayloadData {
    public final String encoding;
    public final byte[] bytes;

    public PayloadData(String encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
