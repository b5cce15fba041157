/* Stands in for a marker layer's selection controller (its library is not served as used here): the selected items. */
package mapui;

import java.util.ArrayList;
import java.util.List;

import overlay.OverlayItem;

public class MapController {
    public final List<OverlayItem> selected = new ArrayList<>();

    public void clearSelection() {
        selected.clear();
    }

    public void selectItem(OverlayItem item, boolean notify) {
        selected.add(item);
    }
}
