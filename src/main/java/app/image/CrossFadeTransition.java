/*
 * Cross-fades a view from the drawable it currently shows to the new one. It starts the animation
 * itself and tells the caller that the drawable is already set.
 */
package app.image;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * A transition that transforms any existing {@link android.graphics.drawable.Drawable} by fading it
 * to the target {@link Drawable} using a
 * {@link android.graphics.drawable.TransitionDrawable}.
 */
public class CrossFadeTransition implements Transition<Drawable> {
    public final boolean crossFadeEnabled;
    public final int duration;

    public CrossFadeTransition(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public boolean transition(Drawable current, Transition.ViewAdapter adapter) {
        Drawable previous = adapter.getCurrentDrawable();
        // An empty view fades in from transparent, so TransitionDrawable always gets two layers.
        if (previous == null) {
            previous = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{previous, current});
        // When this is false, the first layer stays fully drawn while the second fades in over it.
        transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
        transitionDrawable.startTransition(duration);
        adapter.setDrawable(transitionDrawable);
        // Returning true tells the caller not to set the resource itself.
        return true;
    }
}
