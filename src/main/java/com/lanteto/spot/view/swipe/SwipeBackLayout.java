package com.lanteto.spot.view.swipe;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import swipe.SwipeBackUtils;

/**
 * Wraps an activity's content. A drag that starts at the left edge moves the content to the
 * right; let go past a third of the width, it finishes the activity, else the content slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    /** Swipe-back is on for the activity. */
    public boolean enabled = true;
    /** The window is translucent already (by its theme), so the screen below shows through. */
    public boolean translucent;
    /** The window has yet to be made translucent; the first drag does it if nothing did before. */
    public boolean needTranslucent = true;
    public boolean gestureEnabled = true;
    public Activity activity;
    public final int edgeSize;
    public final int touchSlop;
    private float downX;
    private boolean tracking;
    private boolean dragging;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        // The edge zone is 24 dp, which is 72 px at density 3.
        edgeSize = (int) (24 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enabled) {
        gestureEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes the events from the children only once a drag has begun, so taps at the edge still
        // reach the content.
        return track(event) && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return track(event);
    }

    /** Follows one gesture; true while it is a swipe from the edge. */
    private boolean track(MotionEvent event) {
        // When swiping is off or there is no content child, every event passes through.
        if (!enabled || !gestureEnabled || getChildCount() == 0) {
            return false;
        }
        View content = getChildAt(0);
        // On ACTION_DOWN this uses the previous downX, but that case does not read it.
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Only gestures that begin inside the edge zone are followed.
                tracking = downX < edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger must move right by more than the touch slop; moving left never starts
                // a drag.
                if (tracking && !dragging && dx > touchSlop) {
                    dragging = true;
                    // The window is converted once, on the first drag, and only if its theme did
                    // not already make it translucent.
                    if (needTranslucent && !translucent) {
                        SwipeBackUtils.convertToTranslucent(activity);
                        needTranslucent = false;
                    }
                }
                if (dragging) {
                    // Clamped at 0, so the content never moves left of its place.
                    content.setTranslationX(Math.max(0, dx));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Past a third of the width finishes the activity; with a width of 1080 that
                    // is more than 360 px.
                    if (dx > getWidth() / 3f) {
                        activity.finish();
                    } else {
                        content.animate().translationX(0);
                    }
                }
                boolean wasSwipe = tracking;
                tracking = false;
                dragging = false;
                // Reports whether this gesture was one started at the edge.
                return wasSwipe;
        }
        // Staying true while tracking keeps the move events coming to this layout.
        return tracking;
    }
}
