/*
 * Pushes each value from an observed LiveData to a PowerSpinnerView's adapter as the selected item
 * index.
 */
package app.steering;

import androidx.lifecycle.Observer;

import com.evdaro.racingcar.android.ui.steering.SteeringFragment;
import com.skydoves.powerspinner.PowerSpinnerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both classId values behave the same: the observed Integer is passed to notifyItemSelected. A
 * value of another type throws ClassCastException.
 */
public final class PowerSpinnerObserver implements Observer {

    public final int classId;
    public final PowerSpinnerView spinner;

    /**
     * The spinner is passed first and the id second.
     */
    public PowerSpinnerObserver(PowerSpinnerView powerSpinnerView, int i) {
        this.classId = i;
        this.spinner = powerSpinnerView;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.classId;
        PowerSpinnerView powerSpinnerView = this.spinner;
        switch (i) {
            case 0:
                Integer num = (Integer) obj;
                // A null value throws here, before the adapter is touched, so the spinner keeps
                // its current selection.
                Intrinsics.checkNotNullExpressionValue(num, "it");
                // The int is handed to the adapter unchanged as an item index, with no range check
                // in this class.
                powerSpinnerView.getSpinnerAdapter().notifyItemSelected(num.intValue());
                break;
            default:
                Integer num2 = (Integer) obj;
                Intrinsics.checkNotNullExpressionValue(num2, "it");
                powerSpinnerView.getSpinnerAdapter().notifyItemSelected(num2.intValue());
                break;
        }
    }

}
