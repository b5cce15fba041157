/*
 * Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart is not served): a View
 * drawing each data set as a plain line over the x range, scaled to its own axis' y range.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Draws each data set as a bare line across the view's padded area, scaling x over all sets and y
 * over the range of that set's axis.
 */
public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData data;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    /**
     * Stored but never called, unlike MPAndroidChart, whose chart reports tapped values to this
     * listener.
     */
    private OnChartValueSelectedListener selectionListener;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attributes) {
        super(context, attributes);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn, whereas MPAndroidChart shows its no-data text.
        if (data == null) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float xRange = Math.max(data.getXMax() - data.getXMin(), Float.MIN_VALUE);
        for (ILineDataSet set : data.getDataSets()) {
            float yMin = data.getYMin(set.getAxisDependency());
            float yRange = Math.max(data.getYMax(set.getAxisDependency()) - yMin, Float.MIN_VALUE);
            path.reset();
            boolean first = true;
            for (Entry entry : set.getEntries()) {
                float x = getPaddingLeft() + (entry.getX() - data.getXMin()) / xRange * width;
                float y = getPaddingTop() + height - (entry.getY() - yMin) / yRange * height;
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(set.getColor());
            // Only the lines are drawn; the legend, axes and description are kept but never drawn,
            // unlike MPAndroidChart.
            canvas.drawPath(path, paint);
        }
    }
}
