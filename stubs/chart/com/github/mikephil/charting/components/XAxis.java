package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served): the x axis; its labels sit inside the chart, along the
 * bottom.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM_INSIDE
    }

    /**
     * MPAndroidChart's default position is TOP, not BOTTOM_INSIDE.
     */
    public XAxisPosition position = XAxisPosition.BOTTOM_INSIDE;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
