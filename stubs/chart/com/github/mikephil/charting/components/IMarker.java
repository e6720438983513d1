package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart (not served): what the chart draws over the point the user tapped.
 */
public interface IMarker {
    /**
     * MPAndroidChart also passes the Highlight here.
     */
    void refreshContent(Entry entry);

    /** Draws the marker for the point at posX, posY (pixels). */
    void draw(Canvas canvas, float posX, float posY);
}
