/*
 * Stand-in for the Google Maps SDK's MapView: a plain view that owns a stand-in GoogleMap, hands it
 * to getMapAsync callbacks on the main thread, and passes taps, pans and marker drags on to it.
 * Nothing is drawn.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moving;
    private Marker pressed;
    private Marker dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Like the SDK, the map is delivered later, on the main thread, never during this call. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /**
     * A tap goes to the map. A finger that moves past the touch slop pans the camera with it (a
     * gesture), unless it was held past the long-press time on a draggable marker: that marker is
     * then dragged along and dropped where the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            lastX = x;
            lastY = y;
            moving = false;
            pressed = map.draggableAt(x, y);
            dragged = null;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (dragged != null) {
                map.dragMarker(dragged, x, y, 1);
            } else if (pressed != null && event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                dragged = pressed;
                map.dragMarker(dragged, x, y, 0);
            } else if (moving || Math.hypot(x - downX, y - downY) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                Point centre = new Point(Math.round(getWidth() / 2f - (x - lastX)), Math.round(getHeight() / 2f - (y - lastY)));
                map.moveCamera(CameraUpdateFactory.newLatLng(map.getProjection().fromScreenLocation(centre)),
                        GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE, !moving);
                moving = true;
                lastX = x;
                lastY = y;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (dragged != null) {
                map.dragMarker(dragged, x, y, 2);
            } else if (!moving && Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                map.onTap(x, y);
            }
        }
        return true;
    }
}
