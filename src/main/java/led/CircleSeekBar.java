/*
 * Draws a ring with a progress arc and the value as text, and turns touches on it into progress.
 * Calls to setProgress and touch input both go through one private setter that clamps to 0..max,
 * skips unchanged values, redraws and tells the listener with a fromUser flag. setMax sends the
 * current progress back through it, and onDraw works out its geometry from the view size on each
 * draw.
 */
package led;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The LED page's round bar: a ring whose arc, from the top clockwise, shows progress out of max,
 * with the value in the middle. A finger on the ring sets the progress at its angle.
 */
public class CircleSeekBar extends View {

    /** Told of each change of the progress, and of the start and end of a drag. */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(CircleSeekBar seekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(CircleSeekBar seekBar);

        void onStopTrackingTouch(CircleSeekBar seekBar);
    }

    /**
     * The bar starts with max 100 and progress 0.
     */
    private float max = 100f;
    private float progress;
    private OnSeekBarChangeListener listener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The same oval is reset and reused on every onDraw.
     */
    private final RectF oval = new RectF();

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(float max) {
        this.max = max;
        // Re-clamps the progress to the new max, for example 80 with setMax(50) becomes 50 and the
        // listener hears it with fromUser false.
        setProgress(progress, false);
    }

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void setProgress(float value, boolean fromUser) {
        // A value of 120 with max 100 is kept as 100, and -5 is kept as 0.
        float kept = Math.max(0f, Math.min(max, value));
        // An unchanged value neither redraws nor calls the listener, so MOVE events that round to
        // the same number stay silent.
        if (kept == progress) {
            return;
        }
        progress = kept;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // the angle from the top, clockwise, as a share of the whole ring
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // Adding 360 before the modulo maps the left half's negative angles to 180..360. With max
        // 100, a touch level with the centre on the right gives 90° and 25, one on the left gives
        // -90°, then 270° and 75, and one straight below gives 180° and 50.
        float value = (float) ((angle + 360) % 360 / 360 * max);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // falls through: the arc jumps to the finger
            case MotionEvent.ACTION_MOVE:
                // Rounding keeps the progress whole, and a touch just left of the top rounds up to
                // max.
                setProgress(Math.round(value), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                // Other actions are not consumed.
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is r/6 wide, so its outer edge sits at about 0.92 of half the smaller side.
        float r = Math.min(cx, cy) * 0.85f;
        ringPaint.setStrokeWidth(r / 6f);
        arcPaint.setStrokeWidth(r / 6f);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // The arc starts at the top (-90°). With progress 25 and max 100 it sweeps 90°, and the
        // divisor is at least 1 even when max is 0.
        canvas.drawArc(oval, -90, 360 * progress / Math.max(1f, max), false, arcPaint);
        textPaint.setTextSize(r / 2f);
        // The text shows the progress cut to an int, with its baseline lowered by r/6.
        canvas.drawText(String.valueOf((int) progress), cx, cy + r / 6f, textPaint);
    }
}
