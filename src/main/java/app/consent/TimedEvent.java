/*
 * Holds EventData with a name and a long timestamp in final fields set only by the constructor.
 */
package app.consent;

import data.EventData;

public final class TimedEvent {
    public final EventData event;
    public final String name;
    public final long timestamp;

    public TimedEvent(EventData eventData, String str, long j) {
        this.event = eventData;
        this.name = str;
        this.timestamp = j;
    }
}
