/*
 * Draws a set of pulse drawables behind the child views of a ConstraintLayout, with the pulse
 * count, duration, colour, sizes and paint style read from XML attributes. The constructor fills
 * defaults first and then overrides them with any styled attributes given. DrawableCallback lets a
 * drawable request a redraw, which becomes a postInvalidate of this layout. AnimValue is a plain
 * float holder that an animator can drive. The pulses list and the animatorSet start empty here.
 */
package com.drasatro.multipulseanimation;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.pulse.PulseAttrs;

import com.evdaro.rccar.android.R;
import ui.pulse.PulseDrawable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MultiPulseLayout
        extends ConstraintLayout {

    public final AnimValue animTarget;

    public final List<PulseDrawable> pulses;

    public final DrawableCallback drawableCallback;

    public int pulseCount;

    public long duration;

    public int color;

    public Paint.Style paintStyle;

    public float maxRadius;

    public float lineSize;

    public AnimatorSet animatorSet;

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Pulses are painted before super.dispatchDraw, so children are drawn over them. A null
        // canvas skips only the pulses; the children are still dispatched.
        if (canvas != null) {
            for (PulseDrawable pulseDrawable : this.pulses) {
                pulseDrawable.draw(canvas);
            }
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Target of the pulse animators' "animValue" property; the pulses themselves follow the
     * animators through their update listeners.
     */
    public static final class AnimValue {
        public float animValue;

        public float getAnimValue() {
            return animValue;
        }

        public void setAnimValue(float value) {
            animValue = value;
        }
    }

    /**
     * Scheduling requests from a drawable are not acted on; only invalidation reaches the view.
     */
    public final class DrawableCallback
            implements Drawable.Callback {

        @Override
        public void invalidateDrawable(Drawable drawable) {
            Intrinsics.checkNotNullParameter(drawable, "who");
            // postInvalidate can be called off the UI thread, so a drawable may invalidate from an
            // animator thread.
            MultiPulseLayout.this.postInvalidate();
        }

        @Override
        public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
            Intrinsics.checkNotNullParameter(drawable, "who");
            Intrinsics.checkNotNullParameter(runnable, "what");
        }

        @Override
        public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
            Intrinsics.checkNotNullParameter(drawable, "who");
            Intrinsics.checkNotNullParameter(runnable, "what");
        }

    }

    public MultiPulseLayout(Context context,
                            AttributeSet attrs) {
        // Every field is given a default before the attributes are read, so a layout built without
        // attrs keeps pulseCount 1, 1000 ms, red and FILL.
        super(context, attrs, 0);
        animTarget = new AnimValue();
        pulses = new ArrayList<>();
        drawableCallback = new DrawableCallback();
        animatorSet = new AnimatorSet();
        pulseCount = 1;
        duration = 1000L;
        color = Color.RED;
        paintStyle = Paint.Style.FILL;

        Intrinsics.checkNotNullParameter(context, "context");
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, PulseAttrs.ATTRS);

            // Each lookup falls back to the same default as above when the attribute is missing
            // from the XML.
            pulseCount = typedArray.getInt(R.styleable.MultiPulseLayout_pulse_count, 1);
            duration = typedArray.getInt(R.styleable.MultiPulseLayout_pulse_duration, 1000);
            color = typedArray.getColor(R.styleable.MultiPulseLayout_pulse_color, Color.RED);
            // Both dimensions default to 0 when absent; maxRadius takes pulse_startRadius and
            // lineSize takes pulse_endRadius.
            maxRadius = typedArray.getDimension(R.styleable.MultiPulseLayout_pulse_startRadius, 0f);
            lineSize = typedArray.getDimension(R.styleable.MultiPulseLayout_pulse_endRadius, 0f);

            // Any value other than 0 or 1 matches no case and leaves the FILL default in place.
            switch (typedArray.getInt(R.styleable.MultiPulseLayout_pulse_style, 0)) {
                case 0:
                    paintStyle = Paint.Style.FILL;
                    break;
                case 1:
                    paintStyle = Paint.Style.STROKE;
                    break;
            }
            // The TypedArray must be recycled once all reads are done; reading from it after this
            // line is not allowed.
            typedArray.recycle();
        }
    }
}
