/*
 * Stand-in for the MaterialShowcaseView tour library's sequence (not served): shows its steps one
 * after another, each as a dialog with the step's title and text, and tells the listener of each
 * step dismissed.
 */
package showcase;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ShowcaseSequence {
    public interface Listener {
        void onDismiss(ShowcaseTarget target, int position);
    }

    public final Activity activity;
    public final List<ShowcaseTarget> targets = new ArrayList<>();
    public Listener listener;

    public ShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        show(0);
    }

    private void show(int position) {
        if (position >= targets.size()) {
            return;
        }
        ShowcaseTarget target = targets.get(position);
        new AlertDialog.Builder(activity)
                .setTitle(target.title)
                .setMessage(target.content)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) {
                        listener.onDismiss(target, position);
                    }
                    show(position + 1);
                })
                .show();
    }
}
