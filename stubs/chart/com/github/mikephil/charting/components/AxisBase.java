package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart (not served): an axis with its line, grid lines and labels.
 */
public class AxisBase extends ComponentBase {
    /**
     * MPAndroidChart starts the grid colour at gray; this stub starts it at light gray.
     */
    public int gridColor = Color.LTGRAY;
    public float axisLineWidth = 1f;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;
    public boolean drawGridLines = true;
    public boolean drawLimitLinesBehindData;
    public float granularity = 1f;
    public int labelCount = 6;
    public IAxisValueFormatter valueFormatter;

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    /** This stand-in draws no limit lines; the setting is kept. */
    public void setDrawLimitLinesBehindData(boolean behind) {
        drawLimitLinesBehindData = behind;
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /**
     * MPAndroidChart clamps the count to 2 through 25; this stub keeps any count, so zero or one
     * reaches ticks unchanged.
     */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public String label(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
