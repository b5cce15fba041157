/*
 * Stand-in for the MaterialShowcaseView tour library's sequence builder (not served): the same
 * sequence, whose steps are queued under the name queue.
 */
package showcase;

import android.app.Activity;

import java.util.List;

public class MaterialShowcaseSequenceBuilder extends ShowcaseSequence {
    public MaterialShowcaseSequenceBuilder(Activity activity) {
        super(activity);
    }

    public List<ShowcaseTarget> getQueue() {
        return targets;
    }
}
