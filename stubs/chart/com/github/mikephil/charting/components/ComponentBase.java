package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart (not served): what every chart part has, whether it shows and its
 * text colour.
 */
public class ComponentBase {
    public boolean enabled = true;
    public int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
