/*
 * Stand-in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart is not served): the description label, switched on or off.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
