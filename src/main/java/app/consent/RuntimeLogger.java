/*
 * The measurement runtime's log, one channel per level.
 */
package app.consent;

import android.util.Log;

public final class RuntimeLogger {
    public final Channel debug = new Channel(Log.DEBUG);

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            // Writes every message under the fixed tag "FA" at the channel's priority, so the
            // debug channel's entries carry Log.DEBUG.
            Log.println(priority, "FA", message);
        }
    }
}
