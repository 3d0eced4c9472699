package app.animation;

import android.animation.ValueAnimator;

import com.evdaro.racingcar.android.library.speedviewlib.SpeedGauge;

/**
 * Moves a gauge's needle with its speed animator: each frame sets currentSpeed to the animated
 * value and redraws the gauge.
 */
public final class SpeedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int classId;
    public final SpeedGauge gauge;

    public SpeedUpdateListener(SpeedGauge gauge, int classId) {
        this.classId = classId;
        this.gauge = gauge;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        gauge.currentSpeed = (Float) animation.getAnimatedValue();
        gauge.invalidate();
    }
}
