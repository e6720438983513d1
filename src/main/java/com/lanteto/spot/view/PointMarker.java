/*
 * Draws a rounded dark box holding a chart entry's y value as whole dBm, placed by the touched
 * point. refreshContent sets the text, and draw sizes the box to it. All sizes are in dp scaled by
 * screen density.
 */
package com.lanteto.spot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;

/**
 * The box above a tapped chart point that shows its signal level.
 */
public class PointMarker implements IMarker {
    public final float density;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text = "";

    public PointMarker(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    @Override
    public void refreshContent(Entry entry) {
        // The int cast truncates toward zero, so -67.8 shows as "-67dBm".
        text = (int) entry.getY() + "dBm";
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        float width = paint.measureText(text) + 12 * density;
        float height = 22 * density;
        // Clamps the box inside the canvas width. With canvas 300, width 60 and posX 290, min(260,
        // 240) gives left 240.
        float left = Math.max(0, Math.min(posX - width / 2, canvas.getWidth() - width));
        float top = posY - height - 8 * density;
        // When the box would cross the top edge, it is drawn 8dp below the point instead.
        if (top < 0) {
            top = posY + 8 * density;
        }
        paint.setColor(Color.argb(204, 0, 0, 0));
        canvas.drawRoundRect(new RectF(left, top, left + width, top + height), 4 * density, 4 * density, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits 4dp below the box's centre so the text looks vertically centred.
        canvas.drawText(text, left + width / 2, top + height / 2 + 4 * density, paint);
    }
}
