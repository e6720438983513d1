package com.lanteto.spot;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list of its own and never fills the
 * TabWidget, so MainActivity's FragmentTabHost would have no tab views. These empty shadows,
 * named in robolectric.properties, let the real TabHost and TabSpec run.
 */
public class RealTabHost {
    /**
     * Declares no methods, so every call goes through to the real TabHost.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    /**
     * Likewise empty, so TabSpec's real code runs.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
