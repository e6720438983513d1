package swipe;

import android.app.Activity;
import android.os.Build;

public class SwipeBackUtils {

    /**
     * Makes the activity's window translucent, so that the screen below shows while it is swiped
     * away. Only Android 11 and later offer this; on older systems the window stays opaque.
     */
    public static void convertToTranslucent(Activity activity) {
        // Build.VERSION_CODES.R is API level 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                activity.setTranslucent(true);
            } catch (RuntimeException e) {
                // A runtime failure is only printed; the caller goes on with an opaque window.
                e.printStackTrace();
            }
        }
    }
}
