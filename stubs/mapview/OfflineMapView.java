/*
 * Stand-in for VTM's Android map view, org.oscim.android.MapView (org.mapsforge:vtm-android is not
 * served): a View holding a VTM map (org.mapsforge:vtm) whose viewport takes the view's size.
 * Layers, markers, positions and events are VTM's own; a frame runs VTM's frame preparation
 * (animations, position events) on the main thread. Nothing is drawn: there is no GL surface here.
 */
package mapview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.oscim.map.Map;

public class OfflineMapView extends View {
    private final ViewMap map = new ViewMap();

    public OfflineMapView(Context context) {
        super(context);
    }

    public Map map() {
        return map;
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        map.viewport().setViewSize(width, height);
        map.render();
    }

    private final class ViewMap extends Map {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean framePending;

        private final Runnable frame = () -> {
            framePending = false;
            prepareFrame();
            invalidate();
        };

        @Override
        public void updateMap() {
            updateMap(true);
        }

        @Override
        public void updateMap(boolean redraw) {
            if (!framePending) {
                framePending = true;
                handler.post(frame);
            }
        }

        @Override
        public void render() {
            updateMap(true);
        }

        @Override
        public boolean post(Runnable action) {
            return handler.post(action);
        }

        @Override
        public boolean postDelayed(Runnable action, long delay) {
            return handler.postDelayed(action, delay);
        }

        @Override
        public int getWidth() {
            return OfflineMapView.this.getWidth();
        }

        @Override
        public int getHeight() {
            return OfflineMapView.this.getHeight();
        }

        @Override
        public int getScreenWidth() {
            return getResources().getDisplayMetrics().widthPixels;
        }

        @Override
        public int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }

        @Override
        public void beginFrame() {
        }

        @Override
        public void doneFrame(boolean needsRedraw) {
        }
    }
}
