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

import t.e_2;

public final class MultiPulseLayout
        extends ConstraintLayout {

    public final e_2 checker;

    public final List<PulseDrawable> pulses;

    public final DrawableCallback callback;

    public int pulseCount;

    public long duration;

    public int color;

    public Paint.Style style;

    public float startRadius;

    public float endRadius;

    public AnimatorSet animatorSet;

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Pulses are drawn before the children, so children appear on top of them.
        if (canvas != null) {
            for (PulseDrawable pulseDrawable : this.pulses) {
                pulseDrawable.draw(canvas);
            }
        }
        super.dispatchDraw(canvas);
    }

    public final class DrawableCallback
            implements Drawable.Callback {

        @Override
        public void invalidateDrawable(Drawable drawable) {
            e_2.i(drawable, "who");
            // postInvalidate lets a pulse changing off the UI thread still trigger a redraw of the
            // whole layout.
            MultiPulseLayout.this.postInvalidate();
        }

        @Override
        public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
            e_2.i(drawable, "who");
            e_2.i(runnable, "what");
        }

        @Override
        public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
            e_2.i(drawable, "who");
            e_2.i(runnable, "what");
        }

    }

    public MultiPulseLayout(Context context,
                            AttributeSet attrs) {
        super(context, attrs, 0);
        checker = new e_2(1);
        pulses = new ArrayList<>();
        callback = new DrawableCallback();
        animatorSet = new AnimatorSet();
        // These defaults must match the fallback values passed to the TypedArray getters below.
        pulseCount = 1;
        duration = 1000L;
        color = -65536;
        style = Paint.Style.FILL;

        e_2.i(context, "context");
        e_2.i(context, "context");
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, PulseAttrs.ATTRS);

            // Indices are positions in PulseAttrs.ATTRS and must follow that array's order.
            pulseCount = typedArray.getInt(3, 1);
            duration = typedArray.getInt(0, 1000);
            color = typedArray.getColor(2, -65536);
            startRadius = typedArray.getDimension(4, 0f);
            endRadius = typedArray.getDimension(5, 0f);

            // Values other than 0 and 1 keep the FILL default.
            switch (typedArray.getInt(1, 0)) {
                case 0:
                    style = Paint.Style.FILL;
                    break;
                case 1:
                    style = Paint.Style.STROKE;
                    break;
            }
            // The TypedArray must not be read after recycle.
            typedArray.recycle();
        }
    }
}
