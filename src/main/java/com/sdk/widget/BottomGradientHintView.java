/*
 * Paints a vertical gradient over the whole view and a centred hint whose baseline sits at 70% of
 * the height. The float animator lifts the text by up to 6dp and lowers it again. The gradient is
 * rebuilt on every size change so it spans the current height; before the first size change the
 * paint has no shader. The animator runs until release(), after which start() can build a new one.
 */
package com.sdk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.sdk.utils.UiUtils;

/**
 * 底部渐变提示：底部由透明到深色的渐变，上面一行“上滑查看更多”。start() 后提示文字上下浮动，
 * release() 停止动画。
 */
public class BottomGradientHintView extends View {

    public static final String HINT = "上滑查看更多";

    private final Paint gradientPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator floatAnimator;
    private float textOffset = 0f;

    public BottomGradientHintView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(UiUtils.dpToPx(context, 14f));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Goes from transparent at the top to the dark colour at the bottom edge. CLAMP holds the
        // end colours outside that span.
        gradientPaint.setShader(new LinearGradient(0, 0, 0, h, 0x00000000, 0x99000000, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
        // The offset is subtracted so larger values move the text up. With height 200 and offset
        // 6px, the baseline is at 134.
        canvas.drawText(HINT, getWidth() / 2f, getHeight() * 0.7f - textOffset, textPaint);
    }

    /** Starts the floating hint; a second call keeps the running animation. */
    public void start() {
        if (floatAnimator != null) return;
        // Runs from 0 to 6dp in whole pixels. With REVERSE and INFINITE it rises over 600 ms,
        // falls over 600 ms, and repeats.
        floatAnimator = ValueAnimator.ofFloat(0f, UiUtils.dpToPx(getContext(), 6f));
        floatAnimator.setDuration(600);
        floatAnimator.setRepeatMode(ValueAnimator.REVERSE);
        floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        floatAnimator.addUpdateListener(animation -> {
            textOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        floatAnimator.start();
    }

    /** Stops the animation; called when the page goes away. */
    public void release() {
        if (floatAnimator != null) {
            floatAnimator.cancel();
            // Nulled so a later start() builds a fresh animator. textOffset is not reset, so the
            // text stays where it stopped.
            floatAnimator = null;
        }
    }
}
