/*
 * Hands out transitions for loaded drawables. Results from the memory cache get the shared no-op
 * transition; every other source gets one CrossFadeTransition that is built lazily and then
 * reused.
 */
package app.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * Builds cross-fade transitions with the given duration; resources loaded from the memory cache
 * get no transition.
 */

public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
    public final int duration;
    public final boolean crossFadeEnabled;
    public CrossFadeTransition transition;

    public static class Builder {
        public final int durationMs;
        /**
         * Stays false unless it is set directly on the field, since the builder has no setter for
         * it.
         */
        public boolean crossFadeEnabled;

        public Builder() {
            // Defaults to a 300 ms fade.
            this(300);
        }

        public Builder(int durationMs) {
            this.durationMs = durationMs;
        }

        public DrawableCrossFadeFactory build() {
            return new DrawableCrossFadeFactory(durationMs, crossFadeEnabled);
        }
    }

    public DrawableCrossFadeFactory(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        return dataSource == DataSource.MEMORY_CACHE ? NoTransition.<Drawable>getNoTransition() : getTransition();
    }

    public final Transition<Drawable> getTransition() {
        // Built on first use and reused for every later request, since duration and cross-fade
        // never change.
        if (transition == null) {
            transition = new CrossFadeTransition(duration, crossFadeEnabled);
        }
        return transition;
    }
}
