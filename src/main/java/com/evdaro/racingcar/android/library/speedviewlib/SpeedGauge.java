/*
 * Draws a round speed dial: a gray arc from the lower left, clockwise over the top, to the lower
 * right, a red needle at currentSpeed, and currentSpeed as a whole number. onDraw only reads the
 * fields, so code that animates currentSpeed through speedAnimator must call invalidate after each
 * change for it to show.
 */
package com.evdaro.racingcar.android.library.speedviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdaro.rccar.android.R;

/**
 * A speed dial: a 270 degree scale from minSpeed to maxSpeed, a needle at currentSpeed and the
 * speed as a number. Callers animate currentSpeed with speedAnimator.
 */
public class SpeedGauge extends View {

    public static final int DEFAULT_INDEX = 0;

    public int minSpeed;
    public int maxSpeed;
    public float currentSpeed;
    public float targetSpeed;
    public boolean isSpeedIncrease;
    public ValueAnimator speedAnimator;
    /**
     * A no-op listener, so it can be added to an animator without a null check.
     */
    public Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() { };

    public final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw instead of being allocated in onDraw.
     */
    private final RectF oval = new RectF();

    public SpeedGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpeedGauge);
        // Without these attributes the scale runs from 0 to 100, and the needle starts at
        // minSpeed.
        minSpeed = a.getInt(R.styleable.SpeedGauge_gauge_minSpeed, 0);
        maxSpeed = a.getInt(R.styleable.SpeedGauge_gauge_maxSpeed, 100);
        a.recycle();
        currentSpeed = minSpeed;
        targetSpeed = minSpeed;
        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setColor(Color.GRAY);
        needlePaint.setColor(Color.RED);
        needlePaint.setStrokeWidth(6f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public int getMinSpeed() {
        return minSpeed;
    }

    /**
     * Null until an animator is assigned; cancelling leaves the needle wherever currentSpeed last
     * stood.
     */
    public void cancelSpeedAnimator() {
        if (speedAnimator != null) {
            speedAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        scalePaint.setStrokeWidth(r / 10f);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, 135, 270, false, scalePaint);
        // Math.max keeps the divisor at least 1 when maxSpeed equals minSpeed. Example: on a
        // 0..100 scale a speed of 50 gives fraction 0.5, then 135 + 135 = 270 degrees, and because
        // y grows downward the needle points straight up.
        float fraction = (currentSpeed - minSpeed) / Math.max(1, maxSpeed - minSpeed);
        // Clamping to 0..1 keeps the needle on the arc even when currentSpeed lies outside the
        // scale.
        double needle = Math.toRadians(135 + 270 * Math.max(0f, Math.min(1f, fraction)));
        canvas.drawLine(cx, cy, (float) (cx + r * 0.8 * Math.cos(needle)), (float) (cy + r * 0.8 * Math.sin(needle)), needlePaint);
        textPaint.setTextSize(r / 3f);
        // The int cast drops the fraction, so a speed of 49.9 shows as 49.
        canvas.drawText(String.valueOf((int) currentSpeed), cx, cy + r * 0.6f, textPaint);
    }
}
