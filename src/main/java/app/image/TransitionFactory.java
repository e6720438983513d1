package app.image;

import com.bumptech.glide.load.DataSource;

/**
 * Used to define transition factories to construct transitions for particular request.
 *
 * @param <R> The resource type that the transition will animate onto a view.
 */
public interface TransitionFactory<R> {
    /**
     * Implementations here ignore isFirst; only dataSource changes the result.
     */
    Transition<R> build(DataSource dataSource, boolean isFirst);
}
