package com.drasatro.multipulseanimation;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.pulse.PulseAttrs;
import ui.pulse.PulseDrawable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MultiPulseLayout
        extends ConstraintLayout {

    public final AnimValue B;

    public final List<PulseDrawable> C;

    public final DrawableCallback D;

    public int F;

    public long G;

    public int H;

    public Paint.Style I;

    public float J;

    public float K;

    public AnimatorSet E;

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Pulses are drawn before the children, so children appear on top of them.
        if (canvas != null) {
            for (PulseDrawable pulseDrawable : this.C) {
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

    public final class DrawableCallback
            implements Drawable.Callback {

        @Override
        public void invalidateDrawable(Drawable drawable) {
            Intrinsics.checkNotNullParameter(drawable, "who");
            // postInvalidate lets a pulse changing off the UI thread still trigger a redraw of the
            // whole layout.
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
        super(context, attrs, 0);
        B = new AnimValue();
        C = new ArrayList<>();
        D = new DrawableCallback();
        E = new AnimatorSet();
        // These defaults must match the fallback values passed to the TypedArray getters below.
        F = 1;
        G = 1000L;
        H = -65536;
        I = Paint.Style.FILL;

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, PulseAttrs.ATTRS);

            // Indices are positions in PulseAttrs.ATTRS and must follow that array's order.
            F = typedArray.getInt(3, 1);
            G = typedArray.getInt(0, 1000);
            H = typedArray.getColor(2, -65536);
            J = typedArray.getDimension(4, 0f);
            K = typedArray.getDimension(5, 0f);

            // Values other than 0 and 1 keep the FILL default.
            switch (typedArray.getInt(1, 0)) {
                case 0:
                    I = Paint.Style.FILL;
                    break;
                case 1:
                    I = Paint.Style.STROKE;
                    break;
            }
            // The TypedArray must not be read after recycle.
            typedArray.recycle();
        }
    }
}
