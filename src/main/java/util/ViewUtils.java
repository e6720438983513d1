package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers.
 */
public class ViewUtils {

    /** Detaches the view from its parent, if it has one, so it can be added elsewhere. */
    public static void removeFromParent(View view) {
        // A null view, a view with no parent, or a parent that is not a ViewGroup is left as it
        // is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
