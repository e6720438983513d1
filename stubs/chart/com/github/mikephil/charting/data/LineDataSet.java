package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for MPAndroidChart (not served): one line, its points and how it is drawn. Sizes are
 * in dp.
 */
public class LineDataSet {
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    public final List<Entry> entries;
    public final String label;
    public Mode mode = Mode.LINEAR;
    public int color = Color.rgb(140, 234, 255);
    public int circleColor = color;
    public float lineWidth = 1f;
    public float circleRadius = 4f;
    public float highlightLineWidth = 0.5f;
    public float valueTextSize = 9f;
    public boolean drawCircles = true;
    public boolean drawCircleHole = true;
    public boolean drawValues = true;
    public boolean drawFilled;
    public boolean drawVerticalHighlightIndicator = true;
    public boolean drawHorizontalHighlightIndicator = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /**
     * MPAndroidChart clamps the width to 0 through 10 dp; this stub keeps any value.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /**
     * MPAndroidChart ignores a radius below 1; this stub keeps it.
     */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    public void setDrawCircleHole(boolean draw) {
        drawCircleHole = draw;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setDrawFilled(boolean draw) {
        drawFilled = draw;
    }

    public void setDrawVerticalHighlightIndicator(boolean draw) {
        drawVerticalHighlightIndicator = draw;
    }

    public void setDrawHorizontalHighlightIndicator(boolean draw) {
        drawHorizontalHighlightIndicator = draw;
    }
}
