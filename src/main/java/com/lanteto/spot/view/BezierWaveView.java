/*
 * Draws a filled path whose top edge is a chain of quadratic curves alternating above and below
 * the water line, closed down to the bottom of the view. setHeightOffset clamps the level to 0..1
 * and redraws. startWave posts a runnable that advances the phase every 30 ms and posts itself
 * again. Detaching cancels it, and attaching restarts it if waving was set, so the wave runs only
 * while the view is attached.
 */
package com.lanteto.spot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water that fills the view up to a level (0 empty, 1 full) with a wave of quadratic Bézier
 * curves on its surface; startWave lets the wave run while the view is on screen.
 */
public class BezierWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    public float heightOffset;
    public float phase;
    public boolean waving;

    private final Runnable waveStep = new Runnable() {
        @Override
        public void run() {
            // The phase wraps within 0..1 in steps of 0.05, so shifting by one full wavelength
            // takes 20 steps, about 600 ms.
            phase = (phase + 0.05f) % 1f;
            invalidate();
            postDelayed(this, 30);
        }
    };

    public BezierWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4FC3F7);
    }

    public void startWave() {
        waving = true;
        // Removing any pending step first keeps repeated calls from stacking several loops, which
        // would speed the wave up.
        removeCallbacks(waveStep);
        post(waveStep);
    }

    public void setHeightOffset(float offset) {
        heightOffset = Math.max(0f, Math.min(1f, offset));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (waving) {
            startWave();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(waveStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float amplitude = height * 0.04f;
        // The level is measured from the top; for example, height 400 and offset 0.25 put the
        // surface at y = 300.
        float level = height * (1f - heightOffset);
        float waveLength = width / 2f;
        path.reset();
        // Starting one wavelength left of 0 and shifting right by the phase keeps the left edge
        // covered as the wave moves.
        float x = -waveLength + phase * waveLength;
        path.moveTo(x, level);
        for (int i = 0; x < width; i++) {
            float peak = i % 2 == 0 ? -amplitude : amplitude;
            // A control point twice the amplitude away puts the curve's crest exactly one
            // amplitude, 4% of the height, from the level. Each segment spans half a wavelength,
            // and the crests alternate up and down.
            path.quadTo(x + waveLength / 4, level + peak * 2, x + waveLength / 2, level);
            x += waveLength / 2;
        }
        // The path drops to the bottom at the last x and runs back along the bottom, so the water
        // under the wave is filled.
        path.lineTo(x, height);
        path.lineTo(-waveLength, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
