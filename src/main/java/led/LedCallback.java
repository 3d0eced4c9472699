package led;

import android.widget.NumberPicker;

import androidx.lifecycle.Observer;

import app.download.AppUtils;
import app.led.LedViewModel;

import com.evdaro.racingcar.android.ui.led.LEDFragment;

import ui.binding.FragmentLedBinding;

/**
 * The LED page's observers, wheel scroll listeners and delayed callbacks, picked by kind.
 * Observers: 0 head capacity and 2 stop capacity to the round bars, 3 on/off to the open button,
 * 4 blink speed and 6 brightness to the brightness bar, 7 and 9 the effect positions to the head
 * and stop wheels; 5 (stop effect) has no view. Wheels: 8 head and 1 stop store the position the
 * wheel stopped at and send the group. Delays: 10 lets transfers move the app to their page again,
 * 11 lets LED_DATA fill the page again.
 */
public final class LedCallback implements Observer<Object>, NumberPicker.OnScrollListener, AppUtils.DelayedCallback {
    public final int kind;
    public final LEDFragment fragment;

    public LedCallback(LEDFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        FragmentLedBinding binding = fragment.getBinding();
        switch (kind) {
            case 0:
                binding.leftCircleSeekBar.setProgress((Integer) value);
                return;
            case 2:
                binding.rightCircleSeekBar.setProgress((Integer) value);
                return;
            case 3:
                boolean on = Boolean.TRUE.equals(value);
                binding.openButton.setSelected(on);
                binding.openButton.setAlpha(on ? 1.0f : 0.5f);
                return;
            case 4:
            case 6:
                binding.brightnessSeekBar.setProgress((Integer) value);
                return;
            case 7:
                binding.effectHeadWheel.setValue((Integer) value);
                return;
            case 9:
                binding.effectStopWheel.setValue((Integer) value);
                return;
            default:
        }
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        if (scrollState != NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        fragment.checkBusy();
        LedViewModel viewModel = fragment.viewModel;
        if (kind == 8) {
            viewModel.headEffectIndex.setValue(view.getValue());
        } else {
            viewModel.stopEffectIndex.setValue(view.getValue());
        }
        viewModel.sendLedData();
    }

    @Override
    public void onComplete() {
        if (kind == 10) {
            fragment.setShouldCheckNavigate(true);
        } else {
            fragment.setShouldCheckHeartbeat(true);
        }
    }
}
