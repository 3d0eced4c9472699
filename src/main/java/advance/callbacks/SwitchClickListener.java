package advance.callbacks;

import android.view.View;

import advance.AdvanceViewModel;

import com.evdaro.racingcar.android.ui.advance.AdvanceFragment;

/**
 * A tap on one of the advance screen's switches: kind 0 Turbo, 1 Boost, 2 Freewheeling. The
 * board's echo is held off, the switch's new state is stored and all advance values are sent.
 */
public final class SwitchClickListener implements View.OnClickListener {

    public final AdvanceFragment fragment;
    public final int kind;

    public SwitchClickListener(AdvanceFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        fragment.pauseDataForDelay();
        AdvanceViewModel viewModel = fragment.viewModel;
        switch (kind) {
            case 0:
                viewModel.enableTurbo.setValue(fragment.binding.switchEnableTurbo.isChecked());
                break;
            case 1:
                viewModel.enableBoost.setValue(fragment.binding.switchEnableBoost.isChecked());
                break;
            default:
                viewModel.enableFreewheeling.setValue(fragment.binding.switchEnableFreewheeling.isChecked());
                break;
        }
        viewModel.applyChanges();
    }
}
