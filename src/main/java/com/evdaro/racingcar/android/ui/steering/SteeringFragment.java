package com.evdaro.racingcar.android.ui.steering;

import android.content.Context;
import android.os.Bundle;
import androidx.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.bus.EventBusHelper;
import app.download.AppState;
import app.download.AppUtils;
import app.protocol.AdvanceTransfer;
import app.protocol.AdvanceV2Transfer;
import app.protocol.LedDataMessage;
import app.protocol.RunningTransfer;
import app.protocol.RunningV2Transfer;
import app.protocol.SettingData;
import app.protocol.SmartControlTransfer;
import app.protocol.SteeringTransfer;
import app.protocol.TelemetryTransfer;
import app.protocol.ThrottleCurveTransfer;
import app.protocol.ThrottleTransfer;
import app.steering.PowerSpinnerObserver;
import app.steering.RangeSeekBarObserver;
import app.steering.SecondarySpinnerClickAction;
import app.steering.SteerModeSelectionAction;
import app.steering.AngleBarListener;
import app.steering.SpinnerClickAction;
import app.steering.GearSelectionAction;
import app.steering.SteeringCallback;
import app.steering.SteeringClickListener;
import app.steering.SteeringLongClickListener;
import app.steering.SteeringViewModel;
import app.ui.listeners.ViewTouchListener;

import com.evdaro.rccar.android.R;
import com.jaygoo.widget.RangeSeekBar;
import com.skydoves.powerspinner.PowerSpinnerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Steering screen: the gear and steer-mode spinners, the live steering bar, the steering angle
 * bar (one tenth of the angle, -30..30) and its "+" / "-" buttons. STEERING_TRANSFER fills them
 * unless the user changed something in the last 2 s; another page's transfer, from 2 s after
 * resume, tells the app the car is on that page.
 */
public final class SteeringFragment extends Fragment {

    public SteeringViewModel viewModel;
    /** Set 2 s after resume: other pages' transfers move the app to their page. */
    public boolean canNavigate = true;
    /** Cleared for 2 s after each user action: STEERING_TRANSFER is ignored meanwhile. */
    public boolean canHandleData = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Made here, so the page asks the car for its steering values before its view exists.
        viewModel = new ViewModelProvider(this).get(SteeringViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_steering, container, false);
        PowerSpinnerView gearSpinner = view.findViewById(R.id.spinnerViewGear);
        PowerSpinnerView modeSpinner = view.findViewById(R.id.spinnerViewSteerMode);
        RangeSeekBar liveBar = view.findViewById(R.id.rangeSeekBarLive);
        RangeSeekBar angleBar = view.findViewById(R.id.rangeSeekBarAngle);
        Button plusButton = view.findViewById(R.id.buttonPlus);
        Button minusButton = view.findViewById(R.id.buttonMinus);

        gearSpinner.setItems(viewModel.speedLabels);
        gearSpinner.setLifecycleOwner(getViewLifecycleOwner());
        gearSpinner.setOnSpinnerItemSelectedListener(new GearSelectionAction(this));
        gearSpinner.setSpinnerOutsideTouchListener(new SpinnerClickAction(gearSpinner));
        viewModel.gearIndex.observe(getViewLifecycleOwner(), new PowerSpinnerObserver(gearSpinner, 0));

        modeSpinner.setItems(viewModel.steerModeLabels);
        modeSpinner.setLifecycleOwner(getViewLifecycleOwner());
        modeSpinner.setOnSpinnerItemSelectedListener(new SteerModeSelectionAction(this));
        modeSpinner.setSpinnerOutsideTouchListener(new SecondarySpinnerClickAction(modeSpinner));
        viewModel.steerModeIndex.observe(getViewLifecycleOwner(), new PowerSpinnerObserver(modeSpinner, 1));

        // The live bar only shows what the car reports.
        liveBar.setEnabled(false);
        viewModel.speedLevel.observe(getViewLifecycleOwner(), new RangeSeekBarObserver(liveBar, 0));

        // The angle bar has one thumb, the left one.
        angleBar.getRightSeekBar().active = false;
        viewModel.steeringAngle.observe(getViewLifecycleOwner(), new RangeSeekBarObserver(angleBar, 1));
        angleBar.setOnRangeChangedListener(new AngleBarListener(this));

        plusButton.setOnClickListener(new SteeringClickListener(this, 0));
        plusButton.setOnLongClickListener(new SteeringLongClickListener(this, 0));
        minusButton.setOnClickListener(new SteeringClickListener(this, 1));
        minusButton.setOnLongClickListener(new SteeringLongClickListener(this, 1));

        view.setOnTouchListener(new ViewTouchListener(gearSpinner, modeSpinner, this));
        setEnterTransition(TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.getInstance().register(this);
        if (canNavigate) {
            canNavigate = false;
            AppUtils.runDelayed(2000, new SteeringCallback(this, 0));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * The user changed a value: the car's echo and older transfers are ignored for 2 s. A call
     * while a delay is pending does not extend it.
     */
    public final void onUserInteraction() {
        if (canHandleData) {
            canHandleData = false;
            AppUtils.runDelayed(2000, new SteeringCallback(this, 1));
        }
    }

    /** The car's steering values, as SteeringViewModel.sendConfig writes them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SteeringTransfer msg) {
        if (canHandleData) {
            viewModel.steeringAngle.setValue((float) (msg.offset - 300));
            viewModel.steerModeIndex.setValue((int) msg.speed);
            viewModel.gearIndex.setValue((int) msg.neutral);
            viewModel.speedLevel.setValue((int) msg.icThrottleCurve);
        }
    }

    private void followCar(int screenId) {
        if (canNavigate) {
            AppState.rcCar.updateScreenId(screenId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(TelemetryTransfer msg) {
        followCar(160);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(RunningTransfer msg) {
        followCar(161);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(RunningV2Transfer msg) {
        followCar(161);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(ThrottleTransfer msg) {
        followCar(162);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(ThrottleCurveTransfer msg) {
        followCar(163);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SettingData msg) {
        followCar(165);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(LedDataMessage msg) {
        followCar(166);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SmartControlTransfer msg) {
        followCar(167);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(AdvanceTransfer msg) {
        followCar(168);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(AdvanceV2Transfer msg) {
        followCar(168);
    }
}
