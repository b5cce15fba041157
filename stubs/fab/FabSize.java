/*
 * Stands in for ExtendedFloatingActionButton's package-private Size interface (material), which code outside
 * its package cannot implement: the button's width, height, paddings and layout parameters.
 */
package fab;

import android.view.ViewGroup;

public interface FabSize {
    int getWidth();

    int getViewHeight();

    int getPadding();

    int getItemSpacing();

    ViewGroup.LayoutParams getLayoutParams();
}
