/* Stands in for a view's inset holder (its library is not identified): keeps the insets and pads the view by them. */
package insets;

import android.view.View;

public class InsetsState {
    public final View view;
    public int insetLeft;
    public int insetTop;
    public int insetRight;

    public InsetsState(View view) {
        this.view = view;
    }

    public void applyInsets() {
        view.setPadding(insetLeft, insetTop, insetRight, view.getPaddingBottom());
    }
}
