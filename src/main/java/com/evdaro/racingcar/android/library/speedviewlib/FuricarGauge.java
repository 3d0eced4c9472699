package com.evdaro.racingcar.android.library.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * The app's speed dial: moves its needle to the speed it is given.
 */
public class FuricarGauge extends SpeedGauge {

    /** When true the needle would shake slightly at rest; the app turns it off. */
    public boolean withTremble = true;

    public FuricarGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * Animates the needle to the speed, kept within min..max.
     */
    public void speedTo(float speed) {
        final float target = Math.max(minSpeed, Math.min(maxSpeed, speed));
        targetSpeed = target;
        isSpeedIncrease = target > currentSpeed;
        cancelSpeedAnimator();
        speedAnimator = ValueAnimator.ofFloat(currentSpeed, target);
        speedAnimator.setDuration(500);
        speedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentSpeed = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        speedAnimator.addListener(animatorListener);
        speedAnimator.start();
    }
}
