/*
 * Stand-in for a step of the MaterialShowcaseView tour library (not served): the view a step points
 * at, its title and text, and the colours the step is drawn with.
 */
package showcase;

import android.view.View;

public class ShowcaseTarget {
    public final View view;
    public final String title;
    public final String content;
    public int titleColor;
    public int outerColor;
    public int innerColor;
    public int descriptionColor;
    public int dimColor;
    public boolean transparent;
    public int backgroundColour;
    public int shapeColour;
    public int textColour;
    public int dismissTextResId;
    public int contentTextResId;
    public boolean isTapToDismiss;

    public ShowcaseTarget(View view, String title, String content) {
        this.view = view;
        this.title = title;
        this.content = content;
    }
}
