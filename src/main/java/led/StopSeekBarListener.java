package led;

import com.evdaro.racingcar.android.ui.led.LEDFragment;

/**
 * The stop light's round bar: a drag holds back LED_DATA for 2 s and stores the capacity; letting
 * go sends the group.
 */
public final class StopSeekBarListener implements CircleSeekBar.OnSeekBarChangeListener {
    public final LEDFragment fragment;

    public StopSeekBarListener(LEDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(CircleSeekBar seekBar, float progress, boolean fromUser) {
        if (fromUser) {
            fragment.checkBusy();
            fragment.viewModel.stopCapacity.setValue((int) progress);
        }
    }

    @Override
    public void onStartTrackingTouch(CircleSeekBar seekBar) {
        fragment.checkBusy();
    }

    @Override
    public void onStopTrackingTouch(CircleSeekBar seekBar) {
        fragment.viewModel.sendLedData();
    }
}
