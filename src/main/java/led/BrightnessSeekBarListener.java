package led;

import android.widget.SeekBar;

import com.evdaro.racingcar.android.ui.led.LEDFragment;

/**
 * The brightness bar, which sets the blink speed: a drag holds back LED_DATA for 2 s and stores
 * the value; letting go sends the group.
 */
public final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final LEDFragment fragment;

    public BrightnessSeekBarListener(LEDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            fragment.checkBusy();
            fragment.viewModel.blinkSpeed.setValue(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.checkBusy();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.viewModel.sendLedData();
    }
}
