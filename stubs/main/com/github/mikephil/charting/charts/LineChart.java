// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a line chart view. It draws
// its data sets as plain lines on an x axis and a left (and, if enabled, right) y axis with grid
// lines and labels, and reports the point a tap picks to its OnChartValueSelectedListener. It does
// not scale, drag or animate.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Arrays;

public class LineChart extends View {

    /** Grid lines and labels split each axis into this many steps. */
    private static final int LABEL_STEPS = 5;
    /** A tap picks the nearest point within this many dp of the finger. */
    private static final float TOUCH_REACH_DP = 24f;

    private LineData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private OnChartValueSelectedListener listener;
    public boolean touchEnabled = true;
    public boolean highlightPerDragEnabled = true;
    public boolean drawGridBackground;
    private float extraTopOffset;
    /** 0 shows the whole x range; otherwise at most this much of it, from viewLeftX on. */
    public float visibleXRangeMaximum;
    public float viewLeftX;
    /** The picked point as {data set index, entry index}, or null. */
    public int[] highlighted;
    private boolean dragged;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    /** Makes the axes follow the bounds of the data, except the ends set by the callers. */
    public void notifyDataSetChanged() {
        if (data != null && data.getEntryCount() > 0) {
            follow(xAxis, data.xMin, data.xMax);
            follow(axisLeft, data.yMin, data.yMax);
            follow(axisRight, data.yMin, data.yMax);
        }
        invalidate();
    }

    private static void follow(AxisBase axis, float min, float max) {
        if (!axis.customAxisMin) {
            axis.mAxisMinimum = min;
        }
        if (!axis.customAxisMax) {
            axis.mAxisMaximum = max;
        }
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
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

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    /** This chart never scales. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** This chart never drags its view. */
    public void setDragEnabled(boolean enabled) {
    }

    /** This chart never zooms. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public float getExtraTopOffset() {
        return extraTopOffset;
    }

    /** Space in dp kept free above the plot. */
    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    /** Draws at once: this chart has no animation. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Puts x at the left edge of the view, as far as the data reaches. */
    public void moveViewToX(float x) {
        viewLeftX = x;
        invalidate();
    }

    private float xLow() {
        float span = xAxis.mAxisMaximum - xAxis.mAxisMinimum;
        if (visibleXRangeMaximum <= 0 || span <= visibleXRangeMaximum) {
            return xAxis.mAxisMinimum;
        }
        return Math.max(xAxis.mAxisMinimum, Math.min(viewLeftX, xAxis.mAxisMaximum - visibleXRangeMaximum));
    }

    private float xHigh() {
        float span = xAxis.mAxisMaximum - xAxis.mAxisMinimum;
        return visibleXRangeMaximum > 0 && span > visibleXRangeMaximum ? xLow() + visibleXRangeMaximum : xAxis.mAxisMaximum;
    }

    private float xPx(float x) {
        float low = xLow();
        float span = xHigh() - low;
        return content.left + (span > 0 ? (x - low) / span : 0.5f) * content.width();
    }

    private float yPx(float y) {
        float span = axisLeft.mAxisMaximum - axisLeft.mAxisMinimum;
        return content.bottom - (span > 0 ? (y - axisLeft.mAxisMinimum) / span : 0.5f) * content.height();
    }

    /** The plot area: room for the y labels at the sides and the x labels above or below. */
    private void layoutContent() {
        float d = getResources().getDisplayMetrics().density;
        boolean labelsOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        content.set(40 * d, (12 + extraTopOffset + (labelsOnTop ? 24 : 0)) * d,
                getWidth() - (axisRight.isEnabled() ? 40 : 12) * d, getHeight() - (labelsOnTop ? 12 : 24) * d);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutContent();
        float d = getResources().getDisplayMetrics().density;
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawXAxis(canvas, d);
        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT, d);
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT, d);
        if (data == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(content.left - 10 * d, 0, content.right + 10 * d, getHeight());
        for (int s = 0; s < data.getDataSetCount(); s++) {
            drawSet(canvas, data.getDataSetByIndex(s), d);
        }
        if (highlighted != null) {
            LineDataSet set = data.getDataSetByIndex(highlighted[0]);
            Entry e = set.values.get(highlighted[1]);
            paint.setColor(set.getHighLightColor());
            paint.setStrokeWidth(d);
            canvas.drawLine(xPx(e.getX()), content.top, xPx(e.getX()), content.bottom, paint);
            canvas.drawLine(content.left, yPx(e.getY()), content.right, yPx(e.getY()), paint);
        }
        canvas.restore();
    }

    private void drawXAxis(Canvas canvas, float d) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean labelsOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float edge = labelsOnTop ? content.top : content.bottom;
        paint.setStrokeWidth(d);
        paint.setTextSize(xAxis.getTextSize() * d);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= LABEL_STEPS; i++) {
            float value = xLow() + (xHigh() - xLow()) * i / LABEL_STEPS;
            float x = xPx(value);
            if (xAxis.drawGridLines) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            paint.setColor(xAxis.getTextColor());
            canvas.drawText(label(value), x, labelsOnTop ? edge - 6 * d : edge + paint.getTextSize() + 4 * d, paint);
        }
        if (xAxis.drawAxisLine) {
            paint.setColor(xAxis.getGridColor());
            canvas.drawLine(content.left, edge, content.right, edge, paint);
        }
    }

    /** The y range is the left axis' for both sides: every data set is drawn against it. */
    private void drawYAxis(Canvas canvas, YAxis axis, float edge, Paint.Align align, float d) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStrokeWidth(d);
        paint.setTextSize(axis.getTextSize() * d);
        paint.setTextAlign(align);
        for (int i = 0; i <= LABEL_STEPS; i++) {
            float value = axisLeft.mAxisMinimum + (axisLeft.mAxisMaximum - axisLeft.mAxisMinimum) * i / LABEL_STEPS;
            float y = yPx(value);
            if (axis.drawGridLines) {
                paint.setColor(axis.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            paint.setColor(axis.getTextColor());
            canvas.drawText(label(value), align == Paint.Align.RIGHT ? edge - 4 * d : edge + 4 * d, y + paint.getTextSize() / 3, paint);
        }
        if (axis.drawAxisLine) {
            paint.setColor(axis.getGridColor());
            canvas.drawLine(edge, content.top, edge, content.bottom, paint);
        }
    }

    private static String label(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    /** Straight segments in list order, then the circles and the value labels. */
    private void drawSet(Canvas canvas, LineDataSet set, float d) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * d);
        for (int i = 1; i < set.values.size(); i++) {
            Entry a = set.values.get(i - 1);
            Entry b = set.values.get(i);
            canvas.drawLine(xPx(a.getX()), yPx(a.getY()), xPx(b.getX()), yPx(b.getY()), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(set.valueTextSize * d);
        for (Entry e : set.values) {
            float x = xPx(e.getX());
            float y = yPx(e.getY());
            if (set.drawCircles) {
                paint.setColor(set.circleColor);
                canvas.drawCircle(x, y, set.getCircleRadius() * d, paint);
                if (set.drawCircleHole) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleRadius() * d / 2, paint);
                }
            }
            if (set.drawValues) {
                paint.setColor(set.getValueTextColor());
                canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), x,
                        y - (set.drawCircles ? set.getCircleRadius() : 0) * d - 4 * d, paint);
            }
        }
    }

    /** The point nearest to the finger within reach, as {data set index, entry index}, or null. */
    private int[] nearest(float px, float py) {
        layoutContent();
        int[] found = null;
        float best = TOUCH_REACH_DP * getResources().getDisplayMetrics().density;
        for (int s = 0; data != null && s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.values.size(); i++) {
                Entry e = set.values.get(i);
                float distance = (float) Math.hypot(xPx(e.getX()) - px, yPx(e.getY()) - py);
                if (distance < best) {
                    best = distance;
                    found = new int[] {s, i};
                }
            }
        }
        return found;
    }

    /** Highlights the point (or none) and tells the listener. */
    private void select(int[] point) {
        highlighted = point;
        invalidate();
        if (listener == null) {
            return;
        }
        if (point == null) {
            listener.onNothingSelected();
        } else {
            Entry e = data.getDataSetByIndex(point[0]).values.get(point[1]);
            listener.onValueSelected(e, new Highlight(e.getX(), e.getY(), point[0]));
        }
    }

    /**
     * A tap picks the nearest point or none. With highlight-per-drag a moving finger picks each new
     * point it comes near; lifting it after such a pick changes nothing more.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int[] point = highlightPerDragEnabled ? nearest(event.getX(), event.getY()) : null;
                if (point != null && !Arrays.equals(point, highlighted)) {
                    dragged = true;
                    select(point);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    select(nearest(event.getX(), event.getY()));
                }
                performClick();
                break;
        }
        return true;
    }
}
