package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart (not served): one point of a line, with an object the app attaches.
 */
public class Entry {
    /**
     * Fixed here; MPAndroidChart's Entry also has setX and setY.
     */
    public final float x;
    public final float y;
    public Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
