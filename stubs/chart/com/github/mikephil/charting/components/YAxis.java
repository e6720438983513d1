package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served): a y axis, labelled outside the chart area. Its range is
 * the data's, widened by spaceBottom and spaceTop percent of it.
 */
public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    public float spaceBottom = 10f;
    public float spaceTop = 10f;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    /** The label values from min to max, at a round step of at least the granularity. */
    public float[] ticks(float min, float max) {
        float step = (max - min) / Math.max(1, labelCount - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
        double[] nice = {1, 2, 2.5, 5, 10};
        for (double n : nice) {
            if (n * magnitude >= step) {
                step = (float) (n * magnitude);
                break;
            }
        }
        // With granularity 1, a range of 0.06 to 0.54 gets no tick at all.
        step = Math.max(step, granularity);
        float first = (float) Math.ceil(min / step) * step;
        int count = (int) Math.floor((max - first) / step) + 1;
        float[] ticks = new float[Math.max(0, count)];
        for (int i = 0; i < ticks.length; i++) {
            ticks[i] = first + i * step;
        }
        return ticks;
    }
}
