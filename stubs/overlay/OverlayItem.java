/* Stands in for a map overlay item (the marker layer's library is not served as used here). */
package overlay;

public class OverlayItem {
}
