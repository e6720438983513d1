package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served): the legend, one colour square and label per line.
 */
public class Legend extends ComponentBase {
}
