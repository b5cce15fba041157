/*
 * Stand-in for the map scale bar of com.github.pengrad:mapscaleview (not served): the view the map
 * screen's layout holds; no member of it is called yet.
 */
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapScaleView extends View {
    public MapScaleView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }
}
