package swipe;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.lanteto.spot.view.swipe.SwipeBackLayout;

/**
 * Puts a SwipeBackLayout between an activity's window and its content, so that a swipe from the
 * left edge closes the activity.
 */
public class SwipeBackHelper {
    public Activity activity;
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
        swipeBackLayout = new SwipeBackLayout(activity);
        // This reads false when the theme does not set windowIsTranslucent.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        swipeBackLayout.translucent = a.getBoolean(0, false);
        // The TypedArray is recycled only after the flag has been read.
        a.recycle();
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackLayout.enabled = enabled;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** Moves the window's content into the layout once the content is set. */
    public void onPostCreate() {
        // A disabled layout leaves the window alone, and an attached layout marks the content as
        // already moved, so a second call does nothing.
        if (!swipeBackLayout.enabled || swipeBackLayout.getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken to be the content.
        View content = decor.getChildAt(0);
        // A view can have only one parent, so it must leave the decor before the layout can take
        // it.
        decor.removeView(content);
        swipeBackLayout.addView(content);
        // The layout goes into the slot the content left.
        decor.addView(swipeBackLayout);
    }

    /** A finishing activity takes no more swipes. */
    public void onActivityFinish() {
        swipeBackLayout.setEnableGesture(false);
    }
}
