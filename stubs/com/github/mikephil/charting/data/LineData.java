/*
 * Stand-in for MPAndroidChart's LineData (com.github.PhilJay:MPAndroidChart is not served): the
 * data sets of a line chart with the x range and each axis' y range over them.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the data sets and works out, once in the constructor, the x range over every entry and a
 * y range per axis, indexed by axis ordinal; with no entries, each minimum stays at
 * Float.MAX_VALUE.
 */
public class LineData {
    private final List<ILineDataSet> dataSets;
    private float xMin = Float.MAX_VALUE;
    private float xMax = -Float.MAX_VALUE;
    private final float[] yMin = {Float.MAX_VALUE, Float.MAX_VALUE};
    private final float[] yMax = {-Float.MAX_VALUE, -Float.MAX_VALUE};

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
        for (ILineDataSet set : dataSets) {
            int axis = set.getAxisDependency().ordinal();
            for (Entry entry : set.getEntries()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin[axis] = Math.min(yMin[axis], entry.getY());
                yMax[axis] = Math.max(yMax[axis], entry.getY());
            }
        }
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return yMin[axis.ordinal()];
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return yMax[axis.ordinal()];
    }
}
