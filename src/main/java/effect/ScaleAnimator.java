package effect;

import android.animation.TimeInterpolator;
import android.view.View;

/**
 * A short bouncy scale of a view on both axes, from one size to another. The view swings around
 * the target size a few times with shrinking swings and ends exactly on it:
 * {@code bounces} half-swings in {@code bounces * stepMs} milliseconds, each damped by
 * {@code damping}. A new animation on the same view replaces the running one.
 */
public final class ScaleAnimator implements TimeInterpolator {
    public final int bounces;
    public final double stepMs;
    public final double damping;
    public final float from;
    public final float to;

    public ScaleAnimator(int bounces, double stepMs, double damping, float from, float to) {
        this.bounces = bounces;
        this.stepMs = stepMs;
        this.damping = damping;
        this.from = from;
        this.to = to;
    }

    public void start(View view) {
        view.setScaleX(from);
        view.setScaleY(from);
        view.animate().scaleX(to).scaleY(to).setInterpolator(this)
                .setDuration((long) (bounces * stepMs)).start();
    }

    /** 0 at the start and exactly 1 at the end, overshooting in between. */
    @Override
    public float getInterpolation(float t) {
        return (float) (1.0 - (1.0 - t) * Math.exp(-damping * t) * Math.cos(bounces * Math.PI * t));
    }
}
