package app.image;

import com.bumptech.glide.load.DataSource;

/**
 * Performs no transition, so the caller sets the given resource itself.
 *
 * @param <R> The type of {@link android.graphics.drawable.Drawable} or resource that will
 *            be transitioned.
 */
public class NoTransition<R> implements Transition<R> {
    /**
     * One shared instance serves every type because it holds no state and never reads its
     * argument.
     */
    public static final NoTransition<?> NO_TRANSITION = new NoTransition<Object>();
    public static final TransitionFactory<?> NO_TRANSITION_FACTORY = new NoTransitionFactory<Object>();

    @SuppressWarnings("unchecked")
    public static <R> Transition<R> getNoTransition() {
        // The unchecked cast holds because transition ignores the resource entirely.
        return (Transition<R>) NO_TRANSITION;
    }

    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> getNoTransitionFactory() {
        // Same reasoning as above: the factory ignores its inputs and returns the shared instance.
        return (TransitionFactory<R>) NO_TRANSITION_FACTORY;
    }

    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        // False tells the caller to set the resource itself.
        return false;
    }

    /**
     * A TransitionFactory that returns {@link NoTransition}s for all requests.
     *
     * @param <R> The type of resource that will be animated.
     */
    public static class NoTransitionFactory<R> implements TransitionFactory<R> {

        @SuppressWarnings("unchecked")
        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            // Every request gets the same shared instance, whatever the source.
            return (Transition<R>) NO_TRANSITION;
        }
    }
}
