/*
 * Runs the consent update on the main thread once a delay has passed; a new schedule call replaces
 * one still pending.
 */
package app.consent;

import android.os.Handler;
import android.os.Looper;

public final class ConsentScheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable update;

    public ConsentScheduler(Runnable update) {
        this.update = update;
    }

    public void schedule(long delayMillis) {
        handler.removeCallbacks(update);
        handler.postDelayed(update, delayMillis);
    }
}
