/* Stands in for a map marker item (the marker layer's library is not served as used here): payload is what it marks. */
package overlay;

public class MarkerItem extends OverlayItem {
    public final Object payload;

    public MarkerItem(Object payload) {
        this.payload = payload;
    }
}
