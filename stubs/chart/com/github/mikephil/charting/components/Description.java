package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served): the text in the chart's lower right corner.
 */
public class Description extends ComponentBase {
    public String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }
}
