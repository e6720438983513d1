package util;

import android.content.Context;

/**
 * Converts dp to pixels for the screen's density.
 */
public class DimensionUtils {

    public static int dpToPx(Context context, float dp) {
        // The result is rounded to whole pixels; 10 dp at density 1.5 gives 15 px, and 1 dp gives
        // 2 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
