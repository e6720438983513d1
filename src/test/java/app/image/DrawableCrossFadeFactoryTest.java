/*
 * Checks DrawableCrossFadeFactory and CrossFadeTransition through a minimal view adapter. A
 * memory-cache hit gets the shared no-op transition, and any other data source gets one cross-fade
 * instance with the default 300 duration. The cross-fade replaces the adapter's drawable with a
 * two-layer TransitionDrawable.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.load.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableCrossFadeFactoryTest {

    /**
     * Holds whatever drawable was set last, so a test can plant a previous drawable and read back
     * what the transition put in its place.
     */
    static class Adapter implements Transition.ViewAdapter {
        Drawable drawable;

        @Override
        public Drawable getCurrentDrawable() {
            return drawable;
        }

        @Override
        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    @Test
    public void memoryCacheHitGetsNoTransitionOthersShareOneCrossFade() {
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().build();

        Transition<Drawable> cached = factory.build(DataSource.MEMORY_CACHE, true);
        assertSame(NoTransition.getNoTransition(), cached);
        // The no-op transition returns false and leaves the adapter untouched.
        assertFalse(cached.transition(new ColorDrawable(Color.RED), new Adapter()));

        Transition<Drawable> remote = factory.build(DataSource.REMOTE, true);
        assertTrue(remote instanceof CrossFadeTransition);
        assertEquals(300, ((CrossFadeTransition) remote).duration);
        // A different source and a false first-resource flag still return the same instance, so
        // the factory reuses one cross-fade.
        assertSame(remote, factory.build(DataSource.DATA_DISK_CACHE, false));
    }

    @Test
    public void crossFadeLayersPreviousOrTransparentUnderTheNewDrawable() {
        CrossFadeTransition transition = new CrossFadeTransition(100, true);
        Adapter adapter = new Adapter();
        Drawable first = new ColorDrawable(Color.RED);

        assertTrue(transition.transition(first, adapter));
        TransitionDrawable layers = (TransitionDrawable) adapter.drawable;
        assertEquals(2, layers.getNumberOfLayers());
        // With no current drawable, the bottom layer is a transparent ColorDrawable, so the first
        // image fades in from nothing.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) layers.getDrawable(0)).getColor());
        assertSame(first, layers.getDrawable(1));

        Drawable previous = new ColorDrawable(Color.BLUE);
        // A drawable planted in the adapter stands for the image already shown, and it becomes the
        // bottom layer.
        adapter.drawable = previous;
        Drawable next = new ColorDrawable(Color.GREEN);
        assertTrue(transition.transition(next, adapter));
        layers = (TransitionDrawable) adapter.drawable;
        assertSame(previous, layers.getDrawable(0));
        assertSame(next, layers.getDrawable(1));
    }
}
