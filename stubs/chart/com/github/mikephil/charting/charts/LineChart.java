/*
 * Draws line data sets on a Canvas with grid, axis labels, legend, description and a marker for a
 * tapped point, and a horizontal drag scrolls the visible x range.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart (not served). It draws the lines of its data with their
 * circles over the y grid, the axis labels, the legend, the description and, for the point the
 * user tapped, the marker. A horizontal drag moves the window that setVisibleXRangeMaximum sets.
 * It does not zoom.
 */
public class LineChart extends View {
    public final XAxis xAxis = new XAxis();
    public final YAxis axisLeft = new YAxis();
    public final YAxis axisRight = new YAxis();
    public final Legend legend = new Legend();
    public Description description = new Description();
    public String noDataText = "No chart data available.";
    public int noDataTextColor = Color.BLACK;
    public boolean drawBorders;
    public boolean touchEnabled = true;
    public boolean dragEnabled = true;
    /**
     * Only stored: nothing here reads pinchZoom, scaleEnabled or doubleTapToZoomEnabled, so the
     * chart never zooms, while the library zooms on pinch and double tap.
     */
    public boolean pinchZoom;
    public boolean scaleEnabled = true;
    public boolean doubleTapToZoomEnabled = true;
    public IMarker marker;
    public LineData data;
    /** Widest x range shown at once; 0 or less shows all. */
    public float visibleXRangeMaximum;
    /** Left end of the shown x range, past the data's first x. */
    public float scrolledX;
    public Entry highlighted;
    public LineDataSet highlightedSet;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF content = new RectF();
    public float left;
    public float pixelsPerX = 1f;
    public float yMin;
    public float yMax;
    public float downX;
    public float downScrolledX;
    public boolean dragged;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setDrawBorders(boolean draw) {
        drawBorders = draw;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        scrolledX = 0;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    public float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public float x(float value) {
        return content.left + dp(12) + (value - left) * pixelsPerX;
    }

    public float y(float value) {
        return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(dp(10));
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float xFirst = Float.MAX_VALUE, xLast = -Float.MAX_VALUE;
        float low = Float.MAX_VALUE, high = -Float.MAX_VALUE;
        for (LineDataSet set : data.dataSets) {
            for (Entry e : set.entries) {
                xFirst = Math.min(xFirst, e.x);
                xLast = Math.max(xLast, e.x);
                low = Math.min(low, e.y);
                high = Math.max(high, e.y);
            }
        }
        float span = high - low == 0 ? 1 : high - low;
        yMin = low - span * axisLeft.spaceBottom / 100;
        yMax = high + span * axisLeft.spaceTop / 100;
        float[] ticks = axisLeft.ticks(yMin, yMax);

        // Room for the y labels on each side and the legend below.
        float labelWidth = 0;
        for (float tick : ticks) {
            labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.label(tick)));
        }
        float leftRoom = axisLeft.enabled && axisLeft.drawLabels ? labelWidth + dp(6) : dp(4);
        float rightRoom = axisRight.enabled && axisRight.drawLabels ? labelWidth + dp(6) : dp(4);
        float bottomRoom = legend.enabled ? dp(20) : dp(4);
        content.set(getPaddingLeft() + leftRoom, getPaddingTop() + dp(8),
                getWidth() - getPaddingRight() - rightRoom, getHeight() - getPaddingBottom() - bottomRoom);

        float window = xLast - xFirst;
        if (visibleXRangeMaximum > 0 && visibleXRangeMaximum < window) {
            scrolledX = Math.max(0, Math.min(scrolledX, window - visibleXRangeMaximum));
            window = visibleXRangeMaximum;
        } else {
            scrolledX = 0;
        }
        left = xFirst + scrolledX;
        if (window == 0) {
            // A single x is shown in the middle.
            left -= 0.5f;
            window = 1;
        }
        pixelsPerX = (content.width() - dp(24)) / window;

        drawAxes(canvas, ticks, window);
        canvas.save();
        canvas.clipRect(content.left, content.top - dp(8), content.right, content.bottom);
        for (LineDataSet set : data.dataSets) {
            drawSet(canvas, set);
        }
        canvas.restore();
        drawLegend(canvas);
        if (highlighted != null) {
            drawHighlight(canvas);
        }
    }

    public void drawAxes(Canvas canvas, float[] ticks, float window) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        for (float tick : ticks) {
            if (axisLeft.drawGridLines) {
                paint.setColor(axisLeft.gridColor);
                canvas.drawLine(content.left, y(tick), content.right, y(tick), paint);
            }
        }
        float step = xAxis.granularity > 0 ? xAxis.granularity : 1;
        float first = (float) Math.ceil(left / step) * step;
        for (float value = first; value <= left + window + 0.001f; value += step) {
            if (xAxis.drawGridLines) {
                paint.setColor(xAxis.gridColor);
                canvas.drawLine(x(value), content.top, x(value), content.bottom, paint);
            }
        }
        if (xAxis.drawAxisLine) {
            paint.setColor(xAxis.gridColor);
            paint.setStrokeWidth(dp(xAxis.axisLineWidth));
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (axisLeft.enabled && axisLeft.drawAxisLine) {
            paint.setColor(axisLeft.gridColor);
            paint.setStrokeWidth(dp(axisLeft.axisLineWidth));
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (drawBorders) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(dp(1));
            canvas.drawRect(content, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (float tick : ticks) {
            if (axisLeft.enabled && axisLeft.drawLabels) {
                paint.setColor(axisLeft.textColor);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.label(tick), content.left - dp(4), y(tick) + dp(3), paint);
            }
            if (axisRight.enabled && axisRight.drawLabels) {
                paint.setColor(axisRight.textColor);
                paint.setTextAlign(Paint.Align.LEFT);
                // Right-side labels reuse the left axis's ticks and label text, where the library
                // gives the right axis its own range and formatter.
                canvas.drawText(axisLeft.label(tick), content.right + dp(4), y(tick) + dp(3), paint);
            }
        }
        if (xAxis.enabled && xAxis.drawLabels) {
            paint.setColor(xAxis.textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            for (float value = first; value <= left + window + 0.001f; value += step) {
                canvas.drawText(xAxis.label(value), x(value), content.bottom - dp(4), paint);
            }
        }
    }

    public void drawSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.entries;
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i == 0) {
                path.moveTo(x(e.x), y(e.y));
            } else if (set.mode == LineDataSet.Mode.CUBIC_BEZIER) {
                // Control points follow the neighbours' direction, a fifth of the way.
                Entry before = entries.get(Math.max(0, i - 2));
                Entry previous = entries.get(i - 1);
                Entry next = entries.get(Math.min(entries.size() - 1, i + 1));
                path.cubicTo(x(previous.x) + (x(e.x) - x(before.x)) * 0.2f, y(previous.y) + (y(e.y) - y(before.y)) * 0.2f,
                        x(e.x) - (x(next.x) - x(previous.x)) * 0.2f, y(e.y) - (y(next.y) - y(previous.y)) * 0.2f,
                        x(e.x), y(e.y));
            } else {
                path.lineTo(x(e.x), y(e.y));
            }
        }
        if (set.drawFilled && !entries.isEmpty()) {
            Path fill = new Path(path);
            fill.lineTo(x(entries.get(entries.size() - 1).x), content.bottom);
            fill.lineTo(x(entries.get(0).x), content.bottom);
            fill.close();
            paint.setColor(set.color);
            paint.setAlpha(64);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.lineWidth));
        paint.setColor(set.color);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(set.valueTextSize));
        for (Entry e : entries) {
            if (set.drawCircles) {
                paint.setColor(set.circleColor);
                canvas.drawCircle(x(e.x), y(e.y), dp(set.circleRadius), paint);
                if (set.drawCircleHole) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x(e.x), y(e.y), dp(set.circleRadius) / 2, paint);
                }
            }
            if (set.drawValues) {
                paint.setColor(set.color);
                // Point values are written with the left axis's label text, where the library uses
                // the data set's value formatter.
                canvas.drawText(axisLeft.label(e.y), x(e.x), y(e.y) - dp(set.circleRadius + 3), paint);
            }
        }
        paint.setTextSize(dp(10));
    }

    public void drawLegend(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        float textY = getHeight() - getPaddingBottom() - dp(5);
        if (legend.enabled) {
            float at = content.left;
            for (LineDataSet set : data.dataSets) {
                paint.setColor(set.color);
                canvas.drawRect(at, textY - dp(8), at + dp(8), textY, paint);
                paint.setColor(legend.textColor);
                canvas.drawText(set.label, at + dp(12), textY, paint);
                at += dp(24) + paint.measureText(set.label);
            }
        }
        if (description != null && description.enabled && description.text != null && !description.text.isEmpty()) {
            paint.setColor(description.textColor);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.text, getWidth() - getPaddingRight() - dp(4), textY, paint);
        }
    }

    public void drawHighlight(Canvas canvas) {
        float px = x(highlighted.x);
        float py = y(highlighted.y);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(highlightedSet.color);
        paint.setStrokeWidth(dp(highlightedSet.highlightLineWidth));
        if (highlightedSet.drawVerticalHighlightIndicator) {
            canvas.drawLine(px, content.top, px, content.bottom, paint);
        }
        if (highlightedSet.drawHorizontalHighlightIndicator) {
            canvas.drawLine(content.left, py, content.right, py, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (marker != null) {
            marker.refreshContent(highlighted);
            marker.draw(canvas, px, py);
        }
    }

    /** A tap marks the nearest point (or unmarks it); a drag moves the shown x range. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScrolledX = scrolledX;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragged |= Math.abs(event.getX() - downX) > dp(8);
                if (dragged && dragEnabled && pixelsPerX > 0) {
                    scrolledX = downScrolledX - (event.getX() - downX) / pixelsPerX;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    highlight(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    public void highlight(float touchX, float touchY) {
        Entry nearest = null;
        LineDataSet nearestSet = null;
        float best = dp(24);
        for (LineDataSet set : data.dataSets) {
            for (Entry e : set.entries) {
                float distance = (float) Math.hypot(x(e.x) - touchX, y(e.y) - touchY);
                if (distance < best) {
                    best = distance;
                    nearest = e;
                    nearestSet = set;
                }
            }
        }
        highlighted = nearest == highlighted ? null : nearest;
        highlightedSet = nearestSet;
        invalidate();
    }
}
