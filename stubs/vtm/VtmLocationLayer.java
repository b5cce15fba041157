/*
 * Stands in for the VTM location layer of vtm-android (not served): whether a location is known,
 * and a renderer holding the position in map units and the accuracy radius, redrawn on update.
 */
package vtm;

import org.oscim.core.Point;

public class VtmLocationLayer {
    public final String tag = "VtmLocationLayer";
    public final Renderer renderer = new Renderer();
    private boolean locationAvailable;

    public void setLocationAvailable(boolean available) {
        locationAvailable = available;
    }

    public static class Renderer {
        public final Point location = new Point();
        public double radius;
        /** How many times the position was handed on for drawing. */
        public int updates;

        public void update(boolean redraw) {
            if (redraw) updates++;
        }
    }
}
