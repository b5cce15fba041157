/* Stands in for the ads SDK's metrics holder (not served): timings keeps each logged timing and writes it to the log. */
package stats;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Metrics {
    public final Timings timings = new Timings();

    public static class Timings {
        /** Each entry: action, elapsed milliseconds, category (null for a plain duration). */
        public final List<Object[]> entries = new ArrayList<>();

        public synchronized void logTiming(int action, long elapsed, String label, String variable, String category) {
            entries.add(new Object[] {action, elapsed, category});
            Log.d("Metrics", "timing " + action + " " + category + " " + elapsed + " ms");
        }

        public synchronized void logDuration(int action, long elapsed) {
            entries.add(new Object[] {action, elapsed, null});
            Log.d("Metrics", "duration " + action + " " + elapsed + " ms");
        }
    }
}
