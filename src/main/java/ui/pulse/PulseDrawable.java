/*
 * Draws one anti-aliased circle, filled or stroked depending on the paint style, centred in the
 * drawable's bounds. PulseUpdateListener sets radius, progress, bounds and paint alpha before each
 * redraw.
 */
package ui.pulse;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class
PulseDrawable extends Drawable
{
    /**
     * Radius at progress 0; PulseUpdateListener grows the circle outward from this value.
     */
    public final float maxRadius;
    public Paint paint;

    public float progress;
    public float radius;

    public
    PulseDrawable(int color, Paint.Style paintStyle, Float lineSize, float maxRadius)
    {
        super();

        Intrinsics.checkNotNullParameter(paintStyle, "paintStyle");

        this.maxRadius = maxRadius;

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(paintStyle);
        this.paint.setColor(color);
        // A null lineSize gives stroke width 0, which Android paints as a one-pixel hairline when
        // the style strokes.
        this.paint.setStrokeWidth(lineSize != null ? lineSize.floatValue() : 0.0f);
    }

    @Override
    public void
    draw(Canvas canvas)
    {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        canvas.drawCircle(getBounds().exactCenterX(),
                          getBounds().exactCenterY(),
                          this.radius,
                          this.paint);
    }

    @Override
    public int
    getOpacity()
    {
        // Reports TRANSPARENT whatever the paint's alpha is.
        return PixelFormat.TRANSPARENT;
    }

    /**
     * Left empty; PulseUpdateListener changes alpha directly on paint instead.
     */
    @Override
    public void
    setAlpha(int alpha) {}

    @Override
    public void
    setColorFilter(ColorFilter colorFilter)
    {
    }
}
