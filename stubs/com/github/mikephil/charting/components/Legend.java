/*
 * Stand-in for MPAndroidChart's Legend (com.github.PhilJay:MPAndroidChart is not served): the legend, switched on or off, with its text colour.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
