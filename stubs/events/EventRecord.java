/*
 * Stand-in for Google Datatransport's event record (com.google.android.datatransport is not a
 * dependency): the values an event builder (app.map.MapLayerManager's build()) collects.
 */
package events;

import java.util.HashMap;

public final class EventRecord {
    public final String transportName;
    public final Integer code;
    public final PayloadData encodedPayload;
    public final Long eventMillis;
    public final Long uptimeMillis;
    public final HashMap<String, String> autoMetadata;
    public final Integer productId;
    public final String pseudonymousId;
    public final byte[] experimentIdsClear;
    public final byte[] experimentIdsEncrypted;

    /**
     * No argument is checked here, whereas the library's event builder refuses a missing transport
     * name, payload, event time, uptime or metadata.
     */
    public EventRecord(String transportName, Integer code, PayloadData encodedPayload, Long eventMillis,
                       Long uptimeMillis, HashMap<String, String> autoMetadata, Integer productId,
                       String pseudonymousId, byte[] experimentIdsClear, byte[] experimentIdsEncrypted) {
        this.transportName = transportName;
        this.code = code;
        this.encodedPayload = encodedPayload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.autoMetadata = autoMetadata;
        this.productId = productId;
        this.pseudonymousId = pseudonymousId;
        this.experimentIdsClear = experimentIdsClear;
        this.experimentIdsEncrypted = experimentIdsEncrypted;
    }
}
