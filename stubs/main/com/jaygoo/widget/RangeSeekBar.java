// Stand-in for the RangeSeekBar library (com.jaygoo.widget, not served): a bar from min to max with a
// left and a right thumb; the part between them is highlighted. Attributes rsb_min and rsb_max.
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evdaro.rccar.android.R;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {

    public float min;
    public float max;
    public final SeekBar leftSeekBar = new SeekBar();
    public final SeekBar rightSeekBar = new SeekBar();
    public DecimalFormat indicatorFormat = new DecimalFormat("0");
    public OnRangeChangedListener listener;
    private SeekBar dragged;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reads only rsb_min and rsb_max; the library's other attributes, such as rsb_mode, are
     * ignored, so both thumbs stay active unless a caller clears SeekBar.active.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        min = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0f);
        max = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100f);
        a.recycle();
        leftSeekBar.value = min;
        rightSeekBar.value = max;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public void setIndicatorTextDecimalFormat(String format) {
        indicatorFormat = new DecimalFormat(format);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener l) {
        listener = l;
    }

    /** Puts the thumbs at the two values, kept within min..max. */
    public void setProgress(float left, float right) {
        // Nothing orders the two thumbs here, so left may end above right, while the library keeps
        // left at or below right and throws on values outside its range.
        leftSeekBar.value = Math.max(min, Math.min(max, left));
        rightSeekBar.value = Math.max(min, Math.min(max, right));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.value, rightSeekBar.value, false);
        }
    }

    /** A bar with one thumb: puts the left thumb at the value, kept within min..max. */
    public void setProgress(float value) {
        setProgress(value, rightSeekBar.value);
    }

    private float xOf(float value) {
        float pad = getHeight() / 2f;
        return pad + (getWidth() - 2 * pad) * (value - min) / (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float pad = getHeight() / 2f;
        float value = min + (max - min) * (event.getX() - pad) / Math.max(1f, getWidth() - 2 * pad);
        value = Math.max(min, Math.min(max, value));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean leftNearer = Math.abs(event.getX() - xOf(leftSeekBar.value)) < Math.abs(event.getX() - xOf(rightSeekBar.value));
                // A drag can also carry the chosen thumb past the other one, which the library's
                // own bar does not allow.
                dragged = (leftNearer && leftSeekBar.active) || !rightSeekBar.active ? leftSeekBar : rightSeekBar;
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragged == leftSeekBar);
                }
                // falls through: the thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (dragged != null && dragged.active) {
                    dragged.value = value;
                    invalidate();
                    if (listener != null) {
                        listener.onRangeChanged(this, leftSeekBar.value, rightSeekBar.value, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && dragged != null) {
                    listener.onStopTrackingTouch(this, dragged == leftSeekBar);
                }
                dragged = null;
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(getHeight() / 6f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(min), cy, xOf(max), cy, paint);
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        canvas.drawLine(xOf(leftSeekBar.value), cy, xOf(rightSeekBar.value), cy, paint);
        paint.setTextSize(getHeight() / 4f);
        for (SeekBar thumb : new SeekBar[] {leftSeekBar, rightSeekBar}) {
            if (thumb.active) {
                canvas.drawCircle(xOf(thumb.value), cy, getHeight() / 4f, paint);
                canvas.drawText(indicatorFormat.format(thumb.value), xOf(thumb.value), getHeight() / 4f, paint);
            }
        }
    }
}
