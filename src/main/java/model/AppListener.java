package model;

import android.content.res.Resources;

/**
 * App-wide listener that MainActivity hands to the App, with the resources it was made with.
 */
public class AppListener {
    public final Resources resources;

    /**
     * Holds the given Resources for its whole life.
     */
    public AppListener(Resources resources) {
        this.resources = resources;
    }
}
