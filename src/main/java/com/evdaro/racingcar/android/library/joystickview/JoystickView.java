package com.evdaro.racingcar.android.library.joystickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round stick. A finger on it moves the knob; each move reports the angle (degrees, 0 to the
 * right, counter-clockwise) and the strength (percent of the way to the rim). Letting go
 * recentres the knob and reports strength 0.
 */
public class JoystickView extends View {

    public int angle;
    public int strength;
    /** How far the knob may travel from the centre, in pixels; 0 means to the view's rim. */
    public int radius;
    /** While deactivated, touches are ignored and the knob shows the angle and strength set on it. */
    public boolean active = true;
    public MoveListener moveListener;

    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(Color.DKGRAY);
        knobPaint.setColor(Color.LTGRAY);
    }

    public void setOnMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public void activate() {
        active = true;
        strength = 0;
        invalidate();
    }

    public void deactivate() {
        active = false;
    }

    private float travel() {
        float rim = Math.min(getWidth(), getHeight()) / 2f * 0.75f;
        return radius > 0 ? radius : rim;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!active || !isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            strength = 0;
        } else {
            float dx = event.getX() - getWidth() / 2f;
            float dy = getHeight() / 2f - event.getY();
            angle = (int) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
            strength = (int) Math.min(100, 100 * Math.hypot(dx, dy) / travel());
        }
        invalidate();
        if (moveListener != null) {
            moveListener.onJoystickMoved(angle, strength);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float size = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, size, basePaint);
        double offset = travel() * Math.min(strength, 100) / 100.0;
        canvas.drawCircle((float) (cx + offset * Math.cos(Math.toRadians(angle))),
                (float) (cy - offset * Math.sin(Math.toRadians(angle))), size / 4f, knobPaint);
    }

    /**
     * Told of each move of the stick.
     */
    public interface MoveListener {
        void onJoystickMoved(int angle, int strength);
    }
}
