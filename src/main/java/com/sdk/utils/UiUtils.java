package com.sdk.utils;

import android.content.Context;

import util.DimensionUtils;

/**
 * Size helpers for views built in code.
 */
public class UiUtils {

    /** Converts dp to whole pixels for the context's screen density. */
    public static int dpToPx(Context context, float dp) {
        return DimensionUtils.dpToPx(context, dp);
    }
}
