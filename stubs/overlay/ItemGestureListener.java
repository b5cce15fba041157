/* Stands in for a marker layer's item gesture listener (its library is not served as used here). */
package overlay;

public interface ItemGestureListener {
    boolean onWayPointSelected(OverlayItem item);

    boolean acceptsItem(OverlayItem item);
}
