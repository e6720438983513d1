package app.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * A class for transitioning from a placeholder or empty view or drawable to a resource.
 *
 * @param <R> The type of resource that will be transitioned on to the given {@link Transition.ViewAdapter}.
 */
public interface Transition<R> {

    /**
     * An interface for adapting between animation framework specific view interactions.
     */
    interface ViewAdapter {
        /**
         * Returns the current {@link Drawable} that is being displayed in the view or {@code null} if no
         * {@link Drawable} is currently displayed in the view.
         */
        @Nullable
        Drawable getCurrentDrawable();

        /**
         * Sets the current {@link Drawable} to display in the view.
         *
         * @param drawable The drawable to display in the view.
         */
        void setDrawable(Drawable drawable);
    }

    /**
     * Performs a transition from any current {@link Drawable} or empty view to the new resource.
     *
     * @param current The resource that should now be displayed in the view.
     * @param adapter The {@link ViewAdapter} that provides access to the view.
     * @return {@code true} if this class successfully handled {@link Drawable} setting and false if the
     * caller should set the resource themselves.
     */
    boolean transition(R current, ViewAdapter adapter);
}
