package app.steering;

import androidx.lifecycle.Observer;

import com.evdaro.racingcar.android.ui.steering.SteeringFragment;
import com.jaygoo.widget.RangeSeekBar;

import kotlin.jvm.internal.Intrinsics;

import com.jaygoo.widget.SeekBar;

/**
 * classId picks the observed type: 0 expects an Integer and any other id a Float. The wrong type
 * throws ClassCastException.
 */
public final class RangeSeekBarObserver implements Observer {

    public final int classId;
    public final RangeSeekBar seekBar;

    public RangeSeekBarObserver(RangeSeekBar rangeSeekBar, int i) {
        this.classId = i;
        this.seekBar = rangeSeekBar;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.classId;
        RangeSeekBar rangeSeekBar = this.seekBar;
        switch (i) {
            case 0:
                Integer num = (Integer) obj;
                Intrinsics.checkNotNullExpressionValue(num, "it");
                int intValue = num.intValue();
                float intValue2 = intValue;
                // Zero counts as non-negative, so the range runs from 0 to the value and only the
                // right thumb gets active true. A negative value runs from the value to 0, with
                // only the left thumb set.
                if (intValue >= 0) {
                    rangeSeekBar.setProgress(0.0f, intValue2);
                    rangeSeekBar.getLeftSeekBar().active = false;
                    SeekBar rightSeekBar = rangeSeekBar.getRightSeekBar();

                    rightSeekBar.active = true;

                    return;
                }
                rangeSeekBar.setProgress(intValue2, 0.0f);
                rangeSeekBar.getRightSeekBar().active = false;
                SeekBar rightSeekBar = rangeSeekBar.getLeftSeekBar();

                rightSeekBar.active = true;

                return;
            default:
                Float value = (Float) obj;
                // Progress is the angle divided by 10, the inverse of the scaling in
                // AngleBarListener. An angle of 150 shows as 15.
                rangeSeekBar.setProgress(value / 10.0f);
        }
    }
}
