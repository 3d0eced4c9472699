/*
 * Renders a changed LiveData value into a single TextView, with the constructor's mode choosing
 * the format. Modes 0 and 4 show temperature in Celsius or Fahrenheit depending on a stored
 * preference. Mode 1 shows RPM, modes 2 and 3 show voltage (mode 3 can also hide the view), mode 5
 * shows maximum RPM, and any other mode shows total time in seconds. Each observer instance must
 * be attached to LiveData holding the type its mode casts to.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.download.AppUtils;
import app.download.RccarPreferences;

import com.evdaro.racingcar.android.ui.smartcontrol.SmartControlFragment;
import com.evdaro.racingcar.android.ui.telemetry.TelemetryFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TelemetryTextObserver implements Observer<Object> {
    public final int mode;
    public final TextView view;

    @Override
    public final void onChanged(Object v) {
        switch (mode) {
            case 0:
                TextView tempView = this.view;
                Float it = (Float) v;
                RccarPreferences rccarPreferences = RccarPreferences.instance;
                Intrinsics.checkNotNull(rccarPreferences);
                // The unit is read from RccarPreferences on every update, so a change to the
                // preference shows on the next value. If the key is missing, Celsius is used, and
                // a missing preferences instance fails the null check.
                if (rccarPreferences.getBoolean("TEMPERATURE_CELSIUS", true)) {
                    tempView.setText(it + "°C");
                } else {
                    // The value is converted with AppUtils before formatting, and unboxing a null
                    // value throws here.
                    tempView.setText(AppUtils.celsiusToFahrenheit(it.floatValue()) + "°F");
                }
                return;

            case 1:
                TextView rpmView = this.view;
                Integer it2 = (Integer) v;
                // stringPlus turns a null value into "RPM: null" rather than throwing.
                rpmView.setText(Intrinsics.stringPlus("RPM: ", it2));
                return;

            case 2:
                TextView voltView = this.view;
                Float it3 = (Float) v;
                voltView.setText("Volt: " + it3 + " V");
                return;

            case 3:
                TextView voltView2 = this.view;
                Float it4 = (Float) v;
                Intrinsics.checkNotNullParameter(voltView2, "$voltView");
                // Only a non-null value of exactly 25.5 hides the view. A null value takes the
                // other branch and is shown as "nullV".
                if (it4 != null && it4.floatValue() == 25.5f) {
                    voltView2.setVisibility(View.INVISIBLE);
                } else {
                    // Visibility is restored on every other value, so the view reappears after a
                    // hidden reading.
                    voltView2.setVisibility(View.VISIBLE);
                    voltView2.setText(it4 + "V");
                }
                return;

            // Produces the same output as mode 0, reading the same preference.
            case 4:
                TextView tempView2 = this.view;
                Float it5 = (Float) v;
                Intrinsics.checkNotNullParameter(tempView2, "$tempView");
                RccarPreferences rccarPreferences2 = RccarPreferences.instance;
                Intrinsics.checkNotNull(rccarPreferences2);
                if (rccarPreferences2.getBoolean("TEMPERATURE_CELSIUS", true)) {
                    tempView2.setText(it5 + "°C");
                } else {
                    tempView2.setText(AppUtils.celsiusToFahrenheit(it5.floatValue()) + "°F");
                }
                return;

            case 5:
                TextView rpmMaxView = this.view;
                Integer it6 = (Integer) v;
                Intrinsics.checkNotNullParameter(rpmMaxView, "$rpmMaxView");
                rpmMaxView.setText(Intrinsics.stringPlus("Max RPM(x1000): ", it6));
                return;

            // Covers mode 6 and every mode number not listed above.
            default:
                TextView totalTimeView = this.view;
                Integer it7 = (Integer) v;
                Intrinsics.checkNotNullParameter(totalTimeView, "$totalTimeView");
                totalTimeView.setText("Total time: " + it7 + " s");
                return;
        }
    }

    /**
     * Every branch stores the same TextView, so the mode only matters later, in onChanged.
     */
    public TelemetryTextObserver(TextView textView, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.view = textView;
                return;
            case 2:
                this.view = textView;
                return;
            case 3:
                this.view = textView;
                return;
            case 4:
                this.view = textView;
                return;
            case 5:
                this.view = textView;
                return;
            case 6:
                this.view = textView;
                return;
            default:
                this.view = textView;
                return;
        }
    }
}
