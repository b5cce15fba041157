/*
 * Stand-in for the measurement library's logged event record (Firebase measurement, not served),
 * which app.consent.TimedEvent carries; no member of it is called.
 */
package data;

public final class EventData {
}
