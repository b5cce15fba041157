/*
 * Stand-in for the map scale bar of com.github.pengrad:mapscaleview (not served): the view the map
 * screen's layout holds, with the stroke width and text font of its bar; it measures to a bar's height
 * (one line of its text over the stroke).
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
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent + paint.getStrokeWidth())
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        requestLayout();
    }

    public void setTextFont(Typeface font) {
        paint.setTypeface(font);
        requestLayout();
    }
}
