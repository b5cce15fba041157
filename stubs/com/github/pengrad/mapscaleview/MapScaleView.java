/*
 * Stand-in for the map scale bar of com.github.pengrad:mapscaleview (not served): the view the map
 * screen's layout holds, with the stroke width and text font of its bar.
 */
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class MapScaleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapScaleView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setTextFont(Typeface font) {
        paint.setTypeface(font);
        invalidate();
    }
}
