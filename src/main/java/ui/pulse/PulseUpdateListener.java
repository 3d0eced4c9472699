/*
 * Drives a PulseDrawable from a ValueAnimator. On each frame it reads the animated float as
 * progress, sizes the drawable to the layout, fades its paint, grows its radius and requests a
 * redraw.
 */
package ui.pulse;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.drasatro.multipulseanimation.MultiPulseLayout;

import kotlin.jvm.internal.Intrinsics;

public final class
PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final PulseDrawable drawable;
    public final MultiPulseLayout layout;

    public
    PulseUpdateListener(MultiPulseLayout layout, int index, PulseDrawable drawable)
    {
        this.layout = layout;
        this.drawable = drawable;
    }

    @Override // ValueAnimator.AnimatorUpdateListener
    public final void
    onAnimationUpdate(ValueAnimator it)
    {
        Intrinsics.checkNotNullParameter(it, "it");

        Object v = it.getAnimatedValue();
        Float ft = (Float) (v instanceof Float ? v : null);
        // A non-Float animated value is treated as progress 0.
        float progress = ft != null ? ft.floatValue() : 0.f;

        PulseDrawable pd = this.drawable;

        // Bounds are reset every frame, so the drawable follows changes in the layout's size.
        Rect r = new Rect(0, 0, this.layout.getWidth(), this.layout.getHeight());
        pd.setBounds(r);

        // fade out as the pulse grows
        int alpha = (int) (Math.abs(1 - progress) * 0xff);
        // For example, progress 0.25 gives (int)(0.75 * 255) = 191.
        pd.paint.setAlpha(alpha);

        pd.progress = progress;

        // grow the radius from its start value towards half the smaller side of the bounds
        float maxR = Math.min(pd.getBounds().width(), pd.getBounds().height()) / 2;
        float wideR = maxR - pd.maxRadius;
        // Example: a 200×100 layout with start radius 10 gives maxR 50 (integer division, so a 101
        // side also gives 50) and wideR 40. At progress 0.5 the radius is 10 + 40 * 0.5 = 30.
        pd.radius = pd.maxRadius + wideR * pd.progress;

        pd.invalidateSelf();
    }
}
