// Stand-in for the CircleProgressView library (at.grabner.circleprogress, not served): a ring with an
// arc for the value, animated by the app's copy of its state machine (app.progress.anim.AnimationHandler).
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import app.progress.anim.AnimationHandler;
import app.progress.anim.StateListener;

public class CircleProgressView extends View {

    // AnimationHandler reads and writes these fields.
    public AnimationState animationState = AnimationState.IDLE;
    public StateListener stateListener;
    /** current value, value animated to, value animated from, max value */
    public float value, valueTo, valueFrom, maxValue = 100f;
    /** spinner bar length now and at rest (deg), spinner rotation (deg), spin speed (deg a tick) */
    public float barLength, restBarLength = 42f, spinnerAngle, spinSpeed = 2.8f;
    /** animation duration (ms) */
    public double animationDuration = 900;
    /** frame delay (ms) */
    public int frameDelay = 10;
    /** one spin round finished */
    public boolean roundFinished;

    public final AnimationHandler handler;
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new AnimationHandler(this);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    public void setMaxValue(float max) {
        maxValue = max;
        invalidate();
    }

    /** Jumps to the value (message 2, SET_VALUE). */
    public void setValue(float value) {
        send(2, new float[] {value, value});
    }

    /** Moves to the value over animationDuration ms (message 3, SET_VALUE_ANIMATED). */
    public void setValueAnimated(float value) {
        send(3, new float[] {this.value, value});
    }

    private void send(int what, float[] values) {
        Message msg = handler.obtainMessage(what, values);
        handler.sendMessage(msg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = Math.min(getWidth(), getHeight()) / 10f;
        rimPaint.setStrokeWidth(width);
        barPaint.setStrokeWidth(width);
        oval.set(width, width, getWidth() - width, getHeight() - width);
        canvas.drawArc(oval, 0, 360, false, rimPaint);
        if (animationState == AnimationState.IDLE || animationState == AnimationState.ANIMATING) {
            canvas.drawArc(oval, -90, 360f * Math.max(0f, Math.min(value, maxValue)) / maxValue, false, barPaint);
        } else {
            canvas.drawArc(oval, spinnerAngle - 90, barLength, false, barPaint);
        }
    }
}
