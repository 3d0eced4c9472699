/*
 * Shows a throttle settings screen and runs its calibration dialog flow. onAttach obtains the view
 * model, and onCreateView binds the layout and connects view-model LiveData to the views through
 * numbered ThrottleCallbacks. Incoming ThrottleTransfer bus messages are written into that
 * LiveData, so values read from the device reach the views through the observers. Other message
 * types ask AppState.rcCar to switch screens, but only while canNavigate is set. Popup confirm and
 * alternate actions send numbered commands through sendThrottle. Bus subscription lasts from
 * onResume to onPause, and two flags gate navigation and incoming calibration data for two-second
 * windows.
 */
package com.evdaro.racingcar.android.ui.throttle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ui.binding.ThrottleBinding;
import app.bus.EventBusHelper;
import app.click.NavigationClickListener;
import app.download.AppState;
import app.download.AppUtils;
import app.download.RcLogger;
import ui.dialog.CalibPopupDialog;
import ui.dialog.CalibPopupState;
import logging.ValueChangeLogger;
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
import app.throttle.callbacks.MaxSpeedSelectionAction;
import app.throttle.callbacks.ThrottleCallbacks;
import app.throttle.callbacks.MaxSpeedSpinnerTouchAction;
import app.throttle.callbacks.ThrottleViewModel;
import advance.callbacks.FocusTouchListener;
import androidx.transition.TransitionInflater;
import androidx.viewbinding.ViewBindings;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;
import com.evdaro.rccar.android.R;
import com.jaygoo.widget.RangeSeekBar;
import com.skydoves.powerspinner.PowerSpinnerView;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ThrottleFragment extends Fragment implements CalibPopupDialog.CalibPopupListener{
    /**
     * Assigned in onAttach and read unchecked in onCreateView; the fragment lifecycle attaches
     * before it creates the view, so it is set by then.
     */
    public ThrottleViewModel viewModel;
    /**
     * Rebuilt on each onCreateView from views looked up by id; it holds every widget the observers
     * and listeners below work on.
     */
    public ThrottleBinding binding;
    /**
     * Only the last dialog made by showPopup is kept, so only that one can be dismissed when a
     * newer one replaces it.
     */
    public CalibPopupDialog popup;
    /**
     * While true, incoming ThrottleTransfer data is copied into the view model;
     * delayCalibDataDisable clears it to mute incoming data for a while.
     */
    public boolean calibDataEnabled = true;
    /**
     * Starts true and gates every screen-switch handler below; onResume clears it on first resume,
     * and nothing in this class sets it back to true.
     */
    public boolean canNavigate = true;

    /**
     * Replaces any current calibration dialog with a new one for the given state, so two popups
     * never stack through this method.
     */
    public final void showPopup(CalibPopupState state) {
        // On the first call there is no earlier dialog, so the dismiss is skipped.
        if (popup != null) {
            Log.e("Throttle", "dismiss pop");
            popup.dialog.dismiss();
        }
        popup = new CalibPopupDialog(state, requireActivity(), this);
    }

    /**
     * Binds each required child view by hand, wires observers and listeners, and returns the root
     * scroll view. Fails with a NullPointerException naming the first view id it cannot find.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        
        View view = inflater.inflate(R.layout.fragment_throttle, container, false);
        // Holds the id of the view being looked up, so the exception at the end names the view
        // that was missing.
        int id;
        Button btnCalib = (Button) ViewBindings.findChildViewById(view, R.id.buttonCalib);
        if (btnCalib != null) {
            id = R.id.editTextLowSpeed;
            NumberPickerWithButtons editTextLowSpeed = (NumberPickerWithButtons) ViewBindings.findChildViewById(view, R.id.editTextLowSpeed);
            if (editTextLowSpeed != null) {
                id = R.id.editTextNeutralBrake;
                NumberPickerWithButtons editTextNeutralBrake = (NumberPickerWithButtons) ViewBindings.findChildViewById(view, R.id.editTextNeutralBrake);
                if (editTextNeutralBrake != null) {
                    id = R.id.editTextPunch;
                    NumberPickerWithButtons editTextPunch = (NumberPickerWithButtons) ViewBindings.findChildViewById(view, R.id.editTextPunch);
                    if (editTextPunch != null) {
                        id = R.id.imageView;
                        ImageView brakeCurve = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView);
                        if (brakeCurve != null) {
                            id = R.id.rangeSeekBarThrottle;
                            RangeSeekBar rangeSeekBarThrottle = (RangeSeekBar) ViewBindings.findChildViewById(view, R.id.rangeSeekBarThrottle);
                            if (rangeSeekBarThrottle != null) {
                                id = R.id.spinnerViewNeutralForward;
                                PowerSpinnerView spinnerViewNeutralForward = (PowerSpinnerView) ViewBindings.findChildViewById(view, R.id.spinnerViewNeutralForward);
                                if (spinnerViewNeutralForward != null) {
                                    id = R.id.textViewLowSpeed;
                                    TextView textViewLowSpeed = (TextView) ViewBindings.findChildViewById(view, R.id.textViewLowSpeed);
                                    if (textViewLowSpeed != null) {
                                        id = R.id.textViewLowSpeedPercent;
                                        TextView textViewLowSpeedPercent = (TextView) ViewBindings.findChildViewById(view, R.id.textViewLowSpeedPercent);
                                        if (textViewLowSpeedPercent != null) {
                                            id = R.id.textViewLowSpeedRange;
                                            TextView textViewLowSpeedRange = (TextView) ViewBindings.findChildViewById(view, R.id.textViewLowSpeedRange);
                                            if (textViewLowSpeedRange != null) {
                                                id = R.id.textViewNeutralBrake;
                                                TextView textViewBrakeLevel = (TextView) ViewBindings.findChildViewById(view, R.id.textViewNeutralBrake);
                                                if (textViewBrakeLevel != null) {
                                                    id = R.id.textViewNeutralBrake2;
                                                    TextView brakeLevel = (TextView) ViewBindings.findChildViewById(view, R.id.textViewNeutralBrake2);
                                                    if (brakeLevel != null) {
                                                        id = R.id.textViewNeutralForward;
                                                        TextView textViewNeutralForward = (TextView) ViewBindings.findChildViewById(view, R.id.textViewNeutralForward);
                                                        if (textViewNeutralForward != null) {
                                                            id = R.id.textViewPunch;
                                                            TextView textViewPunch = (TextView) ViewBindings.findChildViewById(view, R.id.textViewPunch);
                                                            if (textViewPunch != null) {
                                                                id = R.id.textViewPunch2;
                                                                TextView textViewPunch2 = (TextView) ViewBindings.findChildViewById(view, R.id.textViewPunch2);
                                                                if (textViewPunch2 != null) {
                                                                    // The same scroll view is passed twice: once as the
                                                                    // binding's root and once as a separate field.
                                                                    binding = new ThrottleBinding((ScrollView) view, btnCalib, editTextLowSpeed,
                                                                            editTextNeutralBrake, editTextPunch, brakeCurve, rangeSeekBarThrottle,
                                                                            spinnerViewNeutralForward,
                                                                            textViewLowSpeed, textViewLowSpeedPercent, textViewLowSpeedRange,
                                                                            textViewBrakeLevel, brakeLevel, textViewNeutralForward,
                                                                            textViewPunch, textViewPunch2, (ScrollView) view);
                                                                    View root = binding.rootView;
                                                                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");

                                                                    // Pattern "0" shows the range bar's indicator text
                                                                    // as whole numbers.
                                                                    binding.throttleRangeBar.setIndicatorTextDecimalFormat("0");

                                                                    // Observers registered with the view lifecycle owner
                                                                    // stop when the view is destroyed and are added
                                                                    // again on the next onCreateView, so they do not
                                                                    // pile up across view recreations.
                                                                    viewModel.throttleCurve.observe(getViewLifecycleOwner(), new ThrottleCallbacks(this, 1));
                                                                    // The bar is disabled, so the user cannot drag it;
                                                                    // the throttleCurve observer sets what it shows.
                                                                    binding.throttleRangeBar.setEnabled(false);

                                                                    // Each ThrottleCallbacks takes a case number that
                                                                    // picks its behaviour, so changing a number changes
                                                                    // which handler runs.
                                                                    viewModel.calibState.observe(getViewLifecycleOwner(), new ThrottleCallbacks(this, 9));
                                                                    binding.buttonCalib.setOnClickListener(new NavigationClickListener(this));
                                                                    // The items must be set before the maxSpeed observer
                                                                    // can select an entry by index.
                                                                    binding.neutralForwardSpinner.setItems(viewModel.gearNames);
                                                                    viewModel.maxSpeed.observe(getViewLifecycleOwner(), new ThrottleCallbacks(this, 10));
                                                                    PowerSpinnerView spinner = binding.neutralForwardSpinner;
                                                                    // This spinner is tied to the fragment's own
                                                                    // lifecycle, not the view lifecycle used by the
                                                                    // observers.
                                                                    spinner.setLifecycleOwner(this);
                                                                    spinner.setOnSpinnerItemSelectedListener(new MaxSpeedSelectionAction(this));
                                                                    spinner.setSpinnerOutsideTouchListener(new MaxSpeedSpinnerTouchAction(this));

                                                                    viewModel.punch.observe(getViewLifecycleOwner(), new ThrottleCallbacks(this, 11));
                                                                    // Each number picker has the same three hooks: an
                                                                    // observer pushing view-model values in, a listener
                                                                    // for user edits, and limit-exceeded listeners. The
                                                                    // same three recur for neutral brake and low speed
                                                                    // below.
                                                                    binding.editTextPunch.setValueChangedListener(new ThrottleCallbacks(this, 12));
                                                                    binding.editTextPunch.setLimitExceededListener(new ThrottleCallbacks(this, 13));
                                                                    binding.editTextPunch.setLimitExceededListener(new ThrottleCallbacks(this, 14));

                                                                    viewModel.neutralBrake.observe(getViewLifecycleOwner(), new ThrottleCallbacks(this, 4));
                                                                    binding.editTextNeutralBrake.setValueChangedListener(new ThrottleCallbacks(this, 16));
                                                                    binding.editTextNeutralBrake.setLimitExceededListener(new ThrottleCallbacks(this, 2));
                                                                    binding.editTextNeutralBrake.setLimitExceededListener(new ThrottleCallbacks(this, 3));

                                                                    viewModel.lowSpeed.observe(getViewLifecycleOwner(), new ThrottleCallbacks(this, 15));
                                                                    binding.editTextLowSpeed.setValueChangedListener(new ThrottleCallbacks(this, 5));
                                                                    binding.editTextLowSpeed.setLimitExceededListener(new ThrottleCallbacks(this, 6));
                                                                    binding.editTextLowSpeed.setLimitExceededListener(new ThrottleCallbacks(this, 7));

                                                                    // Car type comes from shared app state, not from
                                                                    // this fragment's view model, so changes made
                                                                    // elsewhere in the app reach this screen too.
                                                                    AppState.rcCar.carTypeState.observe(getViewLifecycleOwner(), new ThrottleCallbacks(this, 8));
                                                                    ((ScrollView) view.findViewById(R.id.viewThrottle)).setOnTouchListener(new FocusTouchListener(this));

                                                                    // requireContext throws if the fragment is detached,
                                                                    // but during onCreateView it is attached.
                                                                    Context context = requireContext();
                                                                    setEnterTransition(TransitionInflater.from(context).inflateTransition(R.transition.fade));
                                                                    return binding.rootView;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else id = R.id.buttonCalib;

        // Reached only after a lookup returned null; getResourceName turns the saved id into a
        // readable name for the error message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Called when the user confirms the calibration popup. The mapping relies on the
     * CalibPopupState declaration order: ordinal n in 0..5 sends command n+1, so ordinal 3 sends
     * 4.
     */
    @Override
    public void onConfirm(CalibPopupState state) {
        Intrinsics.checkNotNullParameter(state, "popupType");
        // Reading the field into a local lets the checks below use one reference;
        // throwUninitializedPropertyAccessException throws, so execution never reaches the switch
        // with null.
        ThrottleViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Each popup step sends the matching calibration command
        switch (state.ordinal()) {
            case 0:
                RcLogger.instance.logError("calibThrottleStateOKButtonAction send START_CALIB");
                viewModel.sendThrottle(1);
                break;
            case 1:
                RcLogger.instance.logError("calibThrottleStateOKButtonAction send TERMINATE_CALIB");
                viewModel.sendThrottle(2);
                break;
            case 2:
                RcLogger.instance.logError("calibThrottleStateOKButtonAction send ZERO_SPEED");
                viewModel.sendThrottle(3);
                break;
            case 3:
                RcLogger.instance.logError("calibThrottleStateOKButtonAction send MAX_SPEED");
                viewModel.sendThrottle(4);
                break;
            case 4:
                RcLogger.instance.logError("calibThrottleStateOKButtonAction send MAX_BRAKE");
                viewModel.sendThrottle(5);
                break;
            case 5:
                RcLogger.instance.logError("calibThrottleStateOKButtonAction send SAVE_CALIB");
                viewModel.sendThrottle(6);
                break;
            // Popup states with ordinal 6 or higher send nothing on confirm.
            default:
                break;
        }
    }

    /**
     * Registers for bus events while the fragment is visible; onPause undoes this, so events reach
     * this fragment only while it is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The shared helper is created lazily by whichever of onResume and onPause runs first, so
        // neither relies on another class having made it.
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = new EventBusHelper(null);
        }
        EventBusHelper instance = EventBusHelper.instance;
        Intrinsics.checkNotNull(instance);
        instance.register(this);
        RcLogger.instance.logError("checkNavigate()");
        // Only the first resume with the flag set schedules the delayed callback. After that the
        // flag stays false, which stops every screen-switch handler below from acting.
        if (canNavigate) {
            canNavigate = false;
            // Case 0 runs about 2000 ms later on whatever thread AppUtils.runDelayed uses; this
            // method does not wait for it.
            AppUtils.runDelayed(2000, new ThrottleCallbacks(this, 0));
        }
    }

    /**
     * Unregistering here keeps the bus from delivering events to a fragment that is no longer
     * visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = new EventBusHelper(null);
        }
        EventBusHelper instance = EventBusHelper.instance;
        Intrinsics.checkNotNull(instance);
        instance.unregister(this);
    }

    /**
     * Bus handlers with ThreadMode.MAIN run on the main thread, so they can call LiveData setValue
     * and touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(AdvanceTransfer msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (canNavigate) {
            AppState.rcCar.updateScreenId(168);
        }
    }

    /**
     * The V2 variant requests the same screen id as AdvanceTransfer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(AdvanceV2Transfer msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (canNavigate) {
            AppState.rcCar.updateScreenId(168);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(LedDataMessage msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (canNavigate) {
            AppState.rcCar.updateScreenId(166);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(RunningTransfer msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (canNavigate) {
            AppState.rcCar.updateScreenId(161);
        }
    }

    /**
     * The V2 variant requests the same screen id as RunningTransfer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(RunningV2Transfer msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (canNavigate) {
            AppState.rcCar.updateScreenId(161);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SettingData msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (canNavigate) {
            AppState.rcCar.updateScreenId(165);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SmartControlTransfer msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (canNavigate) {
            AppState.rcCar.updateScreenId(167);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SteeringTransfer msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (canNavigate) {
            AppState.rcCar.updateScreenId(164);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(TelemetryTransfer msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (canNavigate) {
            AppState.rcCar.updateScreenId(160);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(ThrottleCurveTransfer msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (canNavigate) {
            AppState.rcCar.updateScreenId(163);
        }
    }

    /**
     * Copies calibration and settings values from the device message into the view model, unless
     * calibDataEnabled is false. In that case the whole message is dropped, not queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(ThrottleTransfer msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (this.calibDataEnabled) {
            ThrottleViewModel throttleViewModel = this.viewModel;
            if (throttleViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            // Each field follows one pattern: compare the new value with the current LiveData
            // value and set it only when the current value is null or different. LiveData setValue
            // notifies observers on every call, so the check keeps a repeated identical message
            // from re-running the view callbacks and writing the log again.
            short calibState = msg.calibState;
            Integer oldCalibState = throttleViewModel.calibState.getValue();
            // A null current value means nothing has arrived yet, so the first message always sets
            // every field.
            if (oldCalibState == null || calibState != oldCalibState.intValue()) {
                RcLogger logger = RcLogger.instance;
                StringBuilder builder = new StringBuilder("set calibState, old=");
                ValueChangeLogger.logChange(throttleViewModel.calibState, builder, ", new=", calibState, logger);
                // The short is widened to int to fit the LiveData type; negative shorts keep their
                // sign.
                throttleViewModel.calibState.setValue((int) calibState);
            }
            // Raw curve value is offset by 1000 in steps of 10
            int throttleCurve = (msg.throttle - 1000) / 10;
            Integer oldThrottleCurve = throttleViewModel.throttleCurve.getValue();
            if (oldThrottleCurve == null || throttleCurve != oldThrottleCurve.intValue()) {
                RcLogger logger = RcLogger.instance;
                StringBuilder builder = new StringBuilder("set ic_throttle_curve, old=");
                ValueChangeLogger.logChange(throttleViewModel.throttleCurve, builder, ", new=", throttleCurve, logger);
                throttleViewModel.throttleCurve.setValue(throttleCurve);
            }
            short neutralForward = msg.neutralForward;
            // The message's neutralForward field is stored in maxSpeed, the same LiveData the
            // spinner's observer reads.
            Integer oldNeutralForward = throttleViewModel.maxSpeed.getValue();
            if (oldNeutralForward == null || neutralForward != oldNeutralForward.intValue()) {
                RcLogger logger = RcLogger.instance;
                StringBuilder builder = new StringBuilder("set neutralForward, old=");
                ValueChangeLogger.logChange(throttleViewModel.maxSpeed, builder, ", new=", neutralForward, logger);
                throttleViewModel.maxSpeed.setValue((int) neutralForward);
            }
            short punch = msg.lowSpeed;
            Integer oldPunch = throttleViewModel.punch.getValue();
            if (oldPunch == null || punch != oldPunch.intValue()) {
                RcLogger logger = RcLogger.instance;
                StringBuilder builder = new StringBuilder("set punch, old=");
                ValueChangeLogger.logChange(throttleViewModel.punch, builder, ", new=", punch, logger);
                throttleViewModel.punch.setValue((int) punch);
            }
            short neutralBrake = msg.neutralBrake;
            Integer oldNeutralBrake = throttleViewModel.neutralBrake.getValue();
            if (oldNeutralBrake == null || neutralBrake != oldNeutralBrake.intValue()) {
                RcLogger logger = RcLogger.instance;
                StringBuilder builder = new StringBuilder("set neutralBrake, old=");
                ValueChangeLogger.logChange(throttleViewModel.neutralBrake, builder, ", new=", neutralBrake, logger);
                throttleViewModel.neutralBrake.setValue((int) neutralBrake);
            }
            short lowSpeed = msg.punch;
            Integer oldLowSpeed = throttleViewModel.lowSpeed.getValue();
            if (oldLowSpeed == null || lowSpeed != oldLowSpeed.intValue()) {
                RcLogger logger = RcLogger.instance;
                StringBuilder builder = new StringBuilder("set lowSpeed, old=");
                ValueChangeLogger.logChange(throttleViewModel.lowSpeed, builder, ", new=", lowSpeed, logger);
                throttleViewModel.lowSpeed.setValue((int) lowSpeed);
            }
        }
    }

    /**
     * Turns off incoming calibration data and schedules case 17 about 2000 ms later. Calls made
     * while the flag is already false schedule nothing more, so a burst of calls starts only one
     * timer.
     */
    public final void delayCalibDataDisable() {
        if (this.calibDataEnabled) {
            this.calibDataEnabled = false;
            AppUtils.runDelayed(2000, new ThrottleCallbacks(this, 17));
        }
    }

    /**
     * Runs before onCreateView, so the view model exists before any observer is registered on it.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
        // returned across configuration changes but not shared with other fragments.
        ViewModel viewModel = new ViewModelProvider(this).get(ThrottleViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this).\u2026tleViewModel::class.java)");
        this.viewModel = (ThrottleViewModel) viewModel;
    }

    /**
     * Handles the popup's alternate button. SAVE_PROGRESS_REQUEST_POPUP sends command 7, and every
     * other state sends command 2, the same command onConfirm sends for ordinal 1.
     */
    @Override
    public void onAlternate(CalibPopupState popupType) {
        Intrinsics.checkNotNullParameter(popupType, "popupType");
        if (popupType == CalibPopupState.SAVE_PROGRESS_REQUEST_POPUP) {
            ThrottleViewModel throttleViewModel = this.viewModel;
            if (throttleViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            throttleViewModel.sendThrottle(7);
            // The return keeps the save-progress case from also sending command 2.
            return;
        }
        ThrottleViewModel throttleViewModel2 = this.viewModel;
        if (throttleViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        throttleViewModel2.sendThrottle(2);
    }
}
