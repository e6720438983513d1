/*
 * Draws a completion mark: an arc that grows clockwise from the top into a full circle while the
 * tick's second stroke lengthens, both driven by one progress value from 0 to 1. Attaching to a
 * window starts an 800 ms animator only while progress is below 1, so a finished mark is not
 * replayed. stopAnimation, also run on detach, cancels the animator and forces progress to 1, so
 * the next draw shows the whole mark.
 */
package com.lanteto.spot.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The finish mark of the result screens: a circle with a tick that draws itself once the view is
 * shown; stopAnimation ends the drawing and leaves the whole mark.
 */
public class CleanFinishView extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    /**
     * At 0 only the tick's short first stroke shows. At 1 the full circle and tick show. The
     * animator writes this value and onDraw reads it.
     */
    public float progress;

    public CleanFinishView(Context context) {
        this(context, null);
    }

    public CleanFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF43A047);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (progress < 1) {
            animator = ValueAnimator.ofFloat(0, 1).setDuration(800);
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Set after the cancel so the final draw shows the complete mark, whatever fraction the
        // animator had reached.
        progress = 1;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shorter side sets the size, and the mark sits in the top-left square of that size. A
        // 240×120 view gives size 120 and stroke 10.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        paint.setStrokeWidth(stroke);
        // The bounds are inset by one stroke width so the stroke stays inside the view. The sweep
        // starts at the top (-90°); progress 0.5 sweeps a half circle.
        canvas.drawArc(stroke, stroke, size - stroke, size - stroke, -90, 360 * progress, false, paint);
        Path tick = new Path();
        tick.moveTo(size * 0.28f, size * 0.52f);
        tick.lineTo(size * 0.44f, size * 0.68f);
        // At progress 0 this point equals the corner, so nothing extends. At 1 it reaches (0.72,
        // 0.36) of size; with size 120 that is (86.4, 43.2).
        tick.lineTo(size * (0.44f + 0.28f * progress), size * (0.68f - 0.32f * progress));
        canvas.drawPath(tick, paint);
    }
}
