package led;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * The LED page's effect wheel: a NumberPicker whose labels can take a typeface.
 */
public class EffectWheel extends NumberPicker {

    public EffectWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the typeface of the wheel's label field. */
    public void setTypeface(Typeface typeface) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTypeface(typeface);
            }
        }
        invalidate();
    }
}
