package com.evdaro.racingcar.android.ui.running;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;
import com.evdaro.rccar.android.R;
import com.skydoves.powerspinner.PowerSpinnerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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

import ui.binding.SettingBinding;

import app.download.AppState;
import app.download.AppUtils;
import app.download.RcLogger;

import app.bus.EventBusHelper;

import ui.dialog.CalibConfirmDialog;

import androidx.viewbinding.ViewBindings;

import app.running.bindings.BrakeTouchHandler;
import app.running.bindings.DragBrakeChangeHandler;
import app.running.bindings.FocChangeHandler;
import app.running.bindings.LimitListenerBinder;
import app.running.bindings.LiveDataObserverBinder;
import app.running.bindings.MaxBrakeChangeHandler;
import app.running.bindings.MaxForwardTouchHandler;
import app.running.bindings.MaxReverseChangeHandler;
import app.running.bindings.PowerFocChangeHandler;
import app.running.bindings.PowerSpinnerTouchHandler;
import app.running.bindings.ReverseTouchHandler;
import app.running.bindings.RunningFragmentListener;
import app.running.bindings.RunningTouchHandler;
import app.running.bindings.RunningViewModel;

import advance.callbacks.FocusTouchListener;

import logging.ValueChangeLogger;

import androidx.transition.TransitionInflater;

/**
 * Builds SettingBinding from fragment_running, binds its spinners and pickers to RunningViewModel,
 * and copies RunningTransfer and RunningV2Transfer values into that view model as they arrive on
 * the event bus.
 */
public final class RunningFragment extends Fragment {
    /**
     * Gate for the two transfer handlers. Starts true and is cleared by scheduleNavigation.
     */
    public boolean  canNavigate = true;
    /**
     * Gate for the lastMessageCode handlers. Starts true and is cleared the first time i0 runs.
     */
    public boolean  isForeground = true;
    public SettingBinding binding;
    public static final int INITIAL_STATE = 0;
    public CalibConfirmDialog stateHolder;
    public RunningViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_running, container, false);
        // id2 is set just before each lookup, so when a lookup returns null it still holds that
        // view's id and the exception below names the first missing view. Keep each assignment
        // ahead of its lookup when adding or reordering views.
        int id2 = R.id.containerDragBrake;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerDragBrake);
        if (linearLayout != null) {
            id2 = R.id.containerMaxBrake;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerMaxBrake);
            if (linearLayout2 != null) {
                id2 = R.id.containerMaxForward;
                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerMaxForward);
                if (linearLayout3 != null) {
                    id2 = R.id.containerMaxReverse;
                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerMaxReverse);
                    if (linearLayout4 != null) {
                        id2 = R.id.containerMode;
                        LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerMode);
                        if (linearLayout5 != null) {
                            id2 = R.id.containerPowerFOC;
                            LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerPowerFOC);
                            if (linearLayout6 != null) {
                                id2 = R.id.containerRotation;
                                LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerRotation);
                                if (linearLayout7 != null) {
                                    id2 = R.id.containerRotationStartup;
                                    LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerRotationStartup);
                                    if (linearLayout8 != null) {
                                        id2 = R.id.containerStartup;
                                        LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerStartup);
                                        if (linearLayout9 != null) {
                                            id2 = R.id.containerVoltCutOff;
                                            LinearLayout linearLayout10 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerVoltCutOff);
                                            if (linearLayout10 != null) {
                                                id2 = R.id.containerVoltOutServo;
                                                LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerVoltOutServo);
                                                if (linearLayout11 != null) {
                                                    id2 = R.id.editTextDragBrake;
                                                    NumberPickerWithButtons numberPickerWithButtons = (NumberPickerWithButtons) ViewBindings.findChildViewById(inflate, R.id.editTextDragBrake);
                                                    if (numberPickerWithButtons != null) {
                                                        id2 = R.id.editTextMaxBrake;
                                                        NumberPickerWithButtons numberPickerWithButtons2 = (NumberPickerWithButtons) ViewBindings.findChildViewById(inflate, R.id.editTextMaxBrake);
                                                        if (numberPickerWithButtons2 != null) {
                                                            id2 = R.id.editTextMaxForward;
                                                            NumberPickerWithButtons numberPickerWithButtons3 = (NumberPickerWithButtons) ViewBindings.findChildViewById(inflate, R.id.editTextMaxForward);
                                                            if (numberPickerWithButtons3 != null) {
                                                                id2 = R.id.editTextMaxReverse;
                                                                NumberPickerWithButtons numberPickerWithButtons4 = (NumberPickerWithButtons) ViewBindings.findChildViewById(inflate, R.id.editTextMaxReverse);
                                                                if (numberPickerWithButtons4 != null) {
                                                                    id2 = R.id.editTextPowerFOC;
                                                                    NumberPickerWithButtons numberPickerWithButtons5 = (NumberPickerWithButtons) ViewBindings.findChildViewById(inflate, R.id.editTextPowerFOC);
                                                                    if (numberPickerWithButtons5 != null) {
                                                                        id2 = R.id.spinnerViewMode;
                                                                        PowerSpinnerView powerSpinnerView = (PowerSpinnerView) ViewBindings.findChildViewById(inflate, R.id.spinnerViewMode);
                                                                        if (powerSpinnerView != null) {
                                                                            id2 = R.id.spinnerViewRotationDirection;
                                                                            PowerSpinnerView powerSpinnerView2 = (PowerSpinnerView) ViewBindings.findChildViewById(inflate, R.id.spinnerViewRotationDirection);
                                                                            if (powerSpinnerView2 != null) {
                                                                                id2 = R.id.spinnerViewStartupPower;
                                                                                PowerSpinnerView powerSpinnerView3 = (PowerSpinnerView) ViewBindings.findChildViewById(inflate, R.id.spinnerViewStartupPower);
                                                                                if (powerSpinnerView3 != null) {
                                                                                    id2 = R.id.spinnerViewVoltCutOff;
                                                                                    PowerSpinnerView powerSpinnerView4 = (PowerSpinnerView) ViewBindings.findChildViewById(inflate, R.id.spinnerViewVoltCutOff);
                                                                                    if (powerSpinnerView4 != null) {
                                                                                        id2 = R.id.spinnerViewVoltOutServo;
                                                                                        PowerSpinnerView powerSpinnerView5 = (PowerSpinnerView) ViewBindings.findChildViewById(inflate, R.id.spinnerViewVoltOutServo);
                                                                                        if (powerSpinnerView5 != null) {
                                                                                            id2 = R.id.textViewDragBrake;
                                                                                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewDragBrake);
                                                                                            if (textView != null) {
                                                                                                id2 = R.id.textViewDragBrake2;
                                                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewDragBrake2);
                                                                                                if (textView2 != null) {
                                                                                                    id2 = R.id.textViewMaxBrake;
                                                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewMaxBrake);
                                                                                                    if (textView3 != null) {
                                                                                                        id2 = R.id.textViewMaxBrake2;
                                                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewMaxBrake2);
                                                                                                        if (textView4 != null) {
                                                                                                            id2 = R.id.textViewMaxForward;
                                                                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewMaxForward);
                                                                                                            if (textView5 != null) {
                                                                                                                id2 = R.id.textViewMaxForward2;
                                                                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewMaxForward2);
                                                                                                                if (textView6 != null) {
                                                                                                                    id2 = R.id.textViewMaxReverse;
                                                                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewMaxReverse);
                                                                                                                    if (textView7 != null) {
                                                                                                                        id2 = R.id.textViewMaxReverse2;
                                                                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewMaxReverse2);
                                                                                                                        if (textView8 != null) {
                                                                                                                            id2 = R.id.textViewMode;
                                                                                                                            TextView textView9 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewMode);
                                                                                                                            if (textView9 != null) {
                                                                                                                                id2 = R.id.textViewPercentDragBrake;
                                                                                                                                TextView textView10 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewPercentDragBrake);
                                                                                                                                if (textView10 != null) {
                                                                                                                                    id2 = R.id.textViewPercentMaxBrake;
                                                                                                                                    TextView textView11 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewPercentMaxBrake);
                                                                                                                                    if (textView11 != null) {
                                                                                                                                        id2 = R.id.textViewPercentMaxForward;
                                                                                                                                        TextView textView12 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewPercentMaxForward);
                                                                                                                                        if (textView12 != null) {
                                                                                                                                            id2 = R.id.textViewPercentMaxReverse;
                                                                                                                                            TextView textView13 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewPercentMaxReverse);
                                                                                                                                            if (textView13 != null) {
                                                                                                                                                id2 = R.id.textViewPercentPowerFOC;
                                                                                                                                                TextView textView14 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewPercentPowerFOC);
                                                                                                                                                if (textView14 != null) {
                                                                                                                                                    id2 = R.id.textViewPowerFOC;
                                                                                                                                                    TextView textView15 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewPowerFOC);
                                                                                                                                                    if (textView15 != null) {
                                                                                                                                                        id2 = R.id.textViewPowerFOCRange;
                                                                                                                                                        TextView textView16 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewPowerFOCRange);
                                                                                                                                                        if (textView16 != null) {
                                                                                                                                                            id2 = R.id.textViewRotationDirection;
                                                                                                                                                            TextView textView17 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewRotationDirection);
                                                                                                                                                            if (textView17 != null) {
                                                                                                                                                                id2 = R.id.textViewStartupPower;
                                                                                                                                                                TextView textView18 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewStartupPower);
                                                                                                                                                                if (textView18 != null) {
                                                                                                                                                                    id2 = R.id.textViewVoltCutOff;
                                                                                                                                                                    TextView textView19 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewVoltCutOff);
                                                                                                                                                                    if (textView19 != null) {
                                                                                                                                                                        id2 = R.id.textViewVoltOutServo;
                                                                                                                                                                        TextView textView20 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewVoltOutServo);
                                                                                                                                                                        if (textView20 != null) {
                                                                                                                                                                            id2 = R.id.textViewVoltOutServoWarning;
                                                                                                                                                                            TextView textView21 = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewVoltOutServoWarning);
                                                                                                                                                                            if (textView21 != null) {
                                                                                                                                                                                // The root element of fragment_running must be a
                                                                                                                                                                                // ScrollView. Any other root type throws
                                                                                                                                                                                // ClassCastException here, after every child lookup
                                                                                                                                                                                // has already succeeded.
                                                                                                                                                                                ScrollView scrollView = (ScrollView) inflate;
                                                                                                                                                                                // Arguments are positional and must follow
                                                                                                                                                                                // SettingBinding's constructor order. The inflated
                                                                                                                                                                                // ScrollView is passed both first and last.
                                                                                                                                                                                this.binding = new SettingBinding(scrollView, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout8, linearLayout9, linearLayout10, linearLayout11, numberPickerWithButtons, numberPickerWithButtons2, numberPickerWithButtons3, numberPickerWithButtons4, numberPickerWithButtons5, powerSpinnerView, powerSpinnerView2, powerSpinnerView3, powerSpinnerView4, powerSpinnerView5, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, textView17, textView18, textView19, textView20, textView21, scrollView);
                                                                                                                                                                                SettingBinding m1 = binding;
                                                                                                                                                                                // m2.labelsA dereferences viewModel, so viewModel
                                                                                                                                                                                // must be set before this method runs or this line
                                                                                                                                                                                // throws NullPointerException.
                                                                                                                                                                                RunningViewModel m2 = viewModel;
                                                                                                                                                                                // firstSpinner shows labelsA and follows
                                                                                                                                                                                // throttleIndex, which the transfer handlers fill
                                                                                                                                                                                // from gaMode.
                                                                                                                                                                                m1.firstSpinner.setItems(m2.labelsA);
                                                                                                                                                                                // The integer ids given to LiveDataObserverBinder,
                                                                                                                                                                                // LimitListenerBinder and RunningFragmentListener in
                                                                                                                                                                                // this method cover 1 to 27, each used once. 0 and
                                                                                                                                                                                // 28 go to the delayed listeners in i0 and
                                                                                                                                                                                // scheduleNavigation.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 1, m2.throttleIndex, getViewLifecycleOwner());

                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                // Ties the spinner's popup to this object's
                                                                                                                                                                                // lifecycle. Each of the five spinners gets this
                                                                                                                                                                                // call before its listeners.
                                                                                                                                                                                m1.firstSpinner.setLifecycleOwner(RunningFragment.this);
                                                                                                                                                                                m1.firstSpinner.setOnSpinnerItemSelectedListener(new DragBrakeChangeHandler(RunningFragment.this));
                                                                                                                                                                                m1.firstSpinner.setSpinnerOutsideTouchListener(new MaxForwardTouchHandler(RunningFragment.this));

                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                m2 = viewModel;
                                                                                                                                                                                // fourthSpinner follows steeringIndex, which holds
                                                                                                                                                                                // the mapped voltCutOff index rather than the raw
                                                                                                                                                                                // reported value.
                                                                                                                                                                                m1.fourthSpinner.setItems(m2.labelsB);
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 12, m2.steeringIndex, getViewLifecycleOwner());
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                m1.fourthSpinner.setLifecycleOwner(RunningFragment.this);
                                                                                                                                                                                m1.fourthSpinner.setOnSpinnerItemSelectedListener(new MaxBrakeChangeHandler( RunningFragment.this));
                                                                                                                                                                                m1.fourthSpinner.setSpinnerOutsideTouchListener(new ReverseTouchHandler( RunningFragment.this));
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                m2 = viewModel;
                                                                                                                                                                                // fifthSpinner follows modeIndex. Only
                                                                                                                                                                                // RunningV2Transfer writes it, always as 0 or 1.
                                                                                                                                                                                m1.fifthSpinner.setItems(m2.labelsC);
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 20, m2.modeIndex, getViewLifecycleOwner());
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                m1.fifthSpinner.setLifecycleOwner(RunningFragment.this);
                                                                                                                                                                                m1.fifthSpinner.setOnSpinnerItemSelectedListener(new PowerFocChangeHandler( RunningFragment.this));
                                                                                                                                                                                m1.fifthSpinner.setSpinnerOutsideTouchListener(new BrakeTouchHandler(RunningFragment.this));
                                                                                                                                                                                // This observer watches servoState on the shared
                                                                                                                                                                                // AppState.generator rather than on the view model.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 21, AppState.rcCar.escType, getViewLifecycleOwner());

                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                m2 = viewModel;
                                                                                                                                                                                // secondSpinner follows gearIndex, which the
                                                                                                                                                                                // transfer handlers fill from rotationDirection.
                                                                                                                                                                                m1.secondSpinner.setItems(m2.labelsD);
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 22, m2.gearIndex, getViewLifecycleOwner());
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                m1.secondSpinner.setLifecycleOwner(RunningFragment.this);
                                                                                                                                                                                m1.secondSpinner.setOnSpinnerItemSelectedListener(new FocChangeHandler( RunningFragment.this));
                                                                                                                                                                                m1.secondSpinner.setSpinnerOutsideTouchListener(new RunningTouchHandler( RunningFragment.this));

                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                m2 = viewModel;
                                                                                                                                                                                // thirdSpinner follows boostIndex, which the
                                                                                                                                                                                // transfer handlers fill from startupPower.
                                                                                                                                                                                m1.thirdSpinner.setItems(m2.labelsE);
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 23, m2.boostIndex, getViewLifecycleOwner());
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                m1.thirdSpinner.setLifecycleOwner(RunningFragment.this);
                                                                                                                                                                                m1.thirdSpinner.setOnSpinnerItemSelectedListener(new MaxReverseChangeHandler( RunningFragment.this));
                                                                                                                                                                                m1.thirdSpinner.setSpinnerOutsideTouchListener(new PowerSpinnerTouchHandler(RunningFragment.this));
                                                                                                                                                                                m2 = viewModel;
                                                                                                                                                                                // boost holds the reported maxForward and drives
                                                                                                                                                                                // thirdPicker.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 24, m2.boost, getViewLifecycleOwner());
                                                                                                                                                                                m1=binding;
                                                                                                                                                                                // Each of the five pickers gets one value-change
                                                                                                                                                                                // listener and two LimitListenerBinder calls on the
                                                                                                                                                                                // same picker with consecutive ids.
                                                                                                                                                                                m1.thirdPicker.setValueChangedListener(new RunningFragmentListener( RunningFragment.this,  25));
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 26, m1.thirdPicker);
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 27, m1.thirdPicker);
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                m2 = viewModel;
                                                                                                                                                                                // mixture holds the reported maxReverse and drives
                                                                                                                                                                                // fourthPicker.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 2, m2.mixture, getViewLifecycleOwner());
                                                                                                                                                                                m1.fourthPicker.setValueChangedListener(new RunningFragmentListener( RunningFragment.this,  3));
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 4, m1.fourthPicker);
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 5, m1.fourthPicker);
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                m2 = viewModel;
                                                                                                                                                                                // steering holds the reported maxBrake and drives
                                                                                                                                                                                // secondPicker.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 6, m2.steering, getViewLifecycleOwner());
                                                                                                                                                                                m1.secondPicker.setValueChangedListener(new RunningFragmentListener( RunningFragment.this,  7));
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 8, m1.secondPicker);
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 9, m1.secondPicker);
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                m2 = viewModel;
                                                                                                                                                                                // throttle holds the reported dragBrake and drives
                                                                                                                                                                                // firstPicker.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 10, m2.throttle, getViewLifecycleOwner());
                                                                                                                                                                                m1.firstPicker.setValueChangedListener(new RunningFragmentListener(RunningFragment.this,  11));
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 13, m1.firstPicker);
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 14, m1.firstPicker);
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                m2 = viewModel;
                                                                                                                                                                                // depth holds the reported powerFoc and drives
                                                                                                                                                                                // fifthPicker.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 15, m2.depth, getViewLifecycleOwner());
                                                                                                                                                                                m1.fifthPicker.setValueChangedListener(new RunningFragmentListener(RunningFragment.this,  16));
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 17, m1.fifthPicker);
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 18, m1.fifthPicker);
                                                                                                                                                                                // Like servoState above, motorType is read from
                                                                                                                                                                                // AppState.generator, not from the view model.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 19, AppState.rcCar.motorType, getViewLifecycleOwner());
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                m1.contentScroll.setOnTouchListener(new FocusTouchListener(RunningFragment.this));

                                                                                                                                                                                Context context = requireContext();
                                                                                                                                                                                this.setEnterTransition(TransitionInflater.from(context).inflateTransition(R.transition.fade));
                                                                                                                                                                                m1 = binding;
                                                                                                                                                                                ScrollView root = m1.root;
                                                                                                                                                                                return root;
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
        // Reached only when a lookup returned null. getResourceName gives the full
        // "package:type/name" form of id2 for the message, and no binding or listener is set up.
        String resourceName = inflate.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper is created on first use. j0 makes the same check, so whichever of the two
        // runs first sets EventBusHelper.instance.
        EventBusHelper m = EventBusHelper.instance;
        if (m == null) {
            EventBusHelper eb = new EventBusHelper(null);
            EventBusHelper.instance = eb;
            m = eb;
        }
        // The @Subscribe handlers below receive messages only between this register call and the
        // unregister in j0.
        m.register(this);
        RcLogger.instance.logError("checkNavigate()");
        // Only a run that finds isForeground true schedules listener 0 after a delay of 2000.
        // Later runs skip this until isForeground is set true again, and meanwhile the
        // lastMessageCode handlers write nothing.
        if (this.isForeground) {
            this.isForeground = false;
            AppUtils.runDelayed( 2000, new RunningFragmentListener( RunningFragment.this,  0) );
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper m = EventBusHelper.instance;
        if (m == null) {
            EventBusHelper eb = new EventBusHelper(null);
            EventBusHelper.instance = eb;
            m = eb;
        }
        // Pairs with the register in i0; once this runs, none of the @Subscribe handlers is
        // called.
        m.unregister(this);
    }

    /**
     * While isForeground is true, each message type writes its own fixed code into
     * lastMessageCode. Both Advance transfers share 168, and the other types use 160 and 162 to
     * 167. No handler of this kind reads the message content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(AdvanceTransfer msg) {
        if (this.isForeground) {
            AppState.rcCar.updateScreenId(168);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(AdvanceV2Transfer msg) {
        if (this.isForeground) {
            AppState.rcCar.updateScreenId(168);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(LedDataMessage msg) {
        if (this.isForeground) {
            AppState.rcCar.updateScreenId(166);
        }
    }

    /**
     * Copies the reported settings into the view model only while canNavigate is true.
     * scheduleNavigation clears it, so messages arriving after that are dropped until it is true
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(RunningTransfer msg) {
        if (this.canNavigate) {
            // Message fields and view model names differ. The mapping is gaMode to throttleIndex,
            // rotationDirection to gearIndex, startupPower to boostIndex, maxForward to boost,
            // maxReverse to mixture, maxBrake to steering, dragBrake to throttle, voltCutOff to
            // steeringIndex after mapping, and powerFoc to depth. The pickers and spinners bound
            // in Z follow these names.
            RunningViewModel m = this.viewModel;
            short gaMode = msg.gaMode;
            Integer index = m.throttleIndex.getValue();
            // A null index counts as a change, so the first message writes every field. Repeated
            // equal values are neither logged nor written.
            if (index == null || gaMode != index.intValue()) {
                StringBuilder sb = new StringBuilder("set gaMode, old=");
                ValueChangeLogger.logChange(m.throttleIndex, sb, ", new=", gaMode, RcLogger.instance);
                // The short widens to int with no change of value; a reported -1 is written as -1.
                m.throttleIndex.setValue((int) gaMode);
            }
            short rotationDirection = msg.rotationDirection;
            index = m.gearIndex.getValue();
            if (index == null || rotationDirection != index.intValue()) {
                StringBuilder sb = new StringBuilder("set rotationDirection, old=");
                ValueChangeLogger.logChange(m.gearIndex, sb, ", new=", rotationDirection, RcLogger.instance);
                m.gearIndex.setValue((int) rotationDirection);
            }
            short startupPower = msg.startupPower;
            index = m.boostIndex.getValue();
            if (index == null || startupPower != index.intValue()) {
                StringBuilder sb = new StringBuilder("set startupPower, old=");
                ValueChangeLogger.logChange(m.boostIndex, sb, ", new=", startupPower, RcLogger.instance);
                m.boostIndex.setValue((int) startupPower);
            }
            short maxForward = msg.maxForward;
            index = m.boost.getValue();
            if (index == null || maxForward != index.intValue()) {
                StringBuilder sb = new StringBuilder("set maxForward, old=");
                ValueChangeLogger.logChange(m.boost, sb, ", new=", maxForward, RcLogger.instance);
                m.boost.setValue((int) maxForward);
            }
            short maxReverse = msg.maxReverse;
            index = m.mixture.getValue();
            if (index == null || maxReverse != index.intValue()) {
                StringBuilder sb = new StringBuilder("set maxReverse, old=");
                ValueChangeLogger.logChange(m.mixture, sb, ", new=", maxReverse, RcLogger.instance);
                m.mixture.setValue((int) maxReverse);
            }
            short maxBrake = msg.maxBrake;
            index = m.steering.getValue();
            if (index == null || maxBrake != index.intValue()) {
                StringBuilder sb = new StringBuilder("set maxBrake, old=");
                ValueChangeLogger.logChange(m.steering, sb, ", new=", maxBrake, RcLogger.instance);
                m.steering.setValue((int) maxBrake);
            }
            short dragBrake = msg.dragBrake;
            index = m.throttle.getValue();
            if (index == null || dragBrake != index.intValue()) {
                StringBuilder sb = new StringBuilder("set dragBrake, old=");
                ValueChangeLogger.logChange(m.throttle, sb, ", new=", dragBrake, RcLogger.instance);
                m.throttle.setValue((int) dragBrake);
            }
            short voltCutOff = msg.voltCutOff;
            // Maps the reported cut-off value to its spinner index; unknown values give 0.
            int newValThrottle2;
            // Each step down in the reported value moves one index up, which is 36 minus the value
            // for 25 to 35. For example, 35 gives 1, 30 gives 6 and 25 gives 11.
            if (voltCutOff != 0){
                switch (voltCutOff) {
                    case 35:
                        newValThrottle2 = 1;
                        break;
                    case 34:
                        newValThrottle2 = 2;
                        break;
                    case 33:
                        newValThrottle2 = 3;
                        break;
                    case 32:
                        newValThrottle2 = 4;
                        break;
                    case 31:
                        newValThrottle2 = 5;
                        break;
                    case 30:
                        newValThrottle2 = 6;
                        break;
                    case 29:
                        newValThrottle2 = 7;
                        break;
                    case 28:
                        newValThrottle2 = 8;
                        break;
                    case 27:
                        newValThrottle2 = 9;
                        break;
                    case 26:
                        newValThrottle2 = 10;
                        break;
                    case 25:
                        newValThrottle2 = 11;
                        break;
                    default:
                        newValThrottle2 = 0;
                        break;
                }
            } else {
                newValThrottle2 = 0;
            }
            int index4 = newValThrottle2;
            index = m.steeringIndex.getValue();
            // The comparison uses the mapped index, so a reported 0 and any value outside 25 to 35
            // both compare as 0 and cannot be told apart.
            if (index == null || index4 != index.intValue()) {
                StringBuilder sb = new StringBuilder("set voltCutOff, old=");
                ValueChangeLogger.logChange(m.steeringIndex, sb, ", new=", index4, RcLogger.instance);
                m.steeringIndex.setValue(index4);
            }
            short powerFoc = msg.powerFoc;
            index = m.depth.getValue();
            if (index == null || powerFoc != index.intValue()) {
                StringBuilder sb = new StringBuilder("set powerFOC, old=");
                ValueChangeLogger.logChange(m.depth, sb, ", new=", powerFoc, RcLogger.instance);
                m.depth.setValue((int) powerFoc);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(RunningV2Transfer msg) {
        // Same gate and field mapping as the RunningTransfer handler, with voltOutServo added into
        // modeIndex.
        if (this.canNavigate) {
            RunningViewModel m = this.viewModel;
            short gaMode = msg.gaMode;
            Integer index = m.throttleIndex.getValue();
            if (index == null || gaMode != index.intValue()) {
                StringBuilder sb = new StringBuilder("set gaMode, old=");
                ValueChangeLogger.logChange(m.throttleIndex, sb, ", new=", gaMode, RcLogger.instance);
                m.throttleIndex.setValue((int) gaMode);
            }
            short rotationDirection = msg.rotationDirection;
            index = m.gearIndex.getValue();
            if (index == null || rotationDirection != index.intValue()) {
                StringBuilder sb = new StringBuilder("set rotationDirection, old=");
                ValueChangeLogger.logChange(m.gearIndex, sb, ", new=", rotationDirection, RcLogger.instance);
                m.gearIndex.setValue((int) rotationDirection);
            }
            short startupPower = msg.startupPower;
            index = m.boostIndex.getValue();
            if (index == null || startupPower != index.intValue()) {
                StringBuilder sb = new StringBuilder("set startupPower, old=");
                ValueChangeLogger.logChange(m.boostIndex, sb, ", new=", startupPower, RcLogger.instance);
                m.boostIndex.setValue((int) startupPower);
            }
            short maxForward = msg.maxForward;
            index = m.boost.getValue();
            if (index == null || maxForward != index.intValue()) {
                StringBuilder sb = new StringBuilder("set maxForward, old=");
                ValueChangeLogger.logChange(m.boost, sb, ", new=", maxForward, RcLogger.instance);
                m.boost.setValue((int) maxForward);
            }
            short maxReverse = msg.maxReverse;
            index = m.mixture.getValue();
            if (index == null || maxReverse != index.intValue()) {
                StringBuilder sb = new StringBuilder("set maxReverse, old=");
                ValueChangeLogger.logChange(m.mixture, sb, ", new=", maxReverse, RcLogger.instance);
                m.mixture.setValue((int) maxReverse);
            }
            short maxBrake = msg.maxBrake;
            index = m.steering.getValue();
            if (index == null || maxBrake != index.intValue()) {
                StringBuilder sb = new StringBuilder("set maxBrake, old=");
                ValueChangeLogger.logChange(m.steering, sb, ", new=", maxBrake, RcLogger.instance);
                m.steering.setValue((int) maxBrake);
            }
            short dragBrake = msg.dragBrake;
            index = m.throttle.getValue();
            if (index == null || dragBrake != index.intValue()) {
                StringBuilder sb = new StringBuilder("set dragBrake, old=");
                ValueChangeLogger.logChange(m.throttle, sb, ", new=", dragBrake, RcLogger.instance);
                m.throttle.setValue((int) dragBrake);
            }
            short voltCutOff = msg.voltCutOff;
            // Maps the reported cut-off value to its spinner index; unknown values give 0.
            int newValVoltCutOff=0;
            if (voltCutOff != 0){
                switch (voltCutOff) {
                    case 35:
                        newValVoltCutOff = 1;
                        break;
                    case 34:
                        newValVoltCutOff = 2;
                        break;
                    case 33:
                        newValVoltCutOff = 3;
                        break;
                    case 32:
                        newValVoltCutOff = 4;
                        break;
                    case 31:
                        newValVoltCutOff = 5;
                        break;
                    case 30:
                        newValVoltCutOff = 6;
                        break;
                    case 29:
                        newValVoltCutOff = 7;
                        break;
                    case 28:
                        newValVoltCutOff = 8;
                        break;
                    case 27:
                        newValVoltCutOff = 9;
                        break;
                    case 26:
                        newValVoltCutOff = 10;
                        break;
                    case 25:
                        newValVoltCutOff = 11;
                        break;
                    default:
                        break;
                }
            }
            index = m.steeringIndex.getValue();
            if (index == null || newValVoltCutOff != index.intValue()) {
                StringBuilder sb = new StringBuilder("set voltCutOff, old=");
                ValueChangeLogger.logChange(m.steeringIndex, sb, ", new=", newValVoltCutOff, RcLogger.instance);
                m.steeringIndex.setValue(newValVoltCutOff);
            }
            short powerFoc = msg.powerFoc;
            index = m.depth.getValue();
            if (index == null || powerFoc != index.intValue()) {
                StringBuilder sb = new StringBuilder("set powerFOC, old=");
                ValueChangeLogger.logChange(m.depth, sb, ", new=", powerFoc, RcLogger.instance);
                m.depth.setValue((int) powerFoc);
            }
            // Only a reported 1 gives index 1. A reported 0, 2 or any other value gives 0.
            short voltOutServo = msg.voltOutServo;
            int newValVoltOutServo = 0;
            if (voltOutServo != 0 && voltOutServo == 1) {
                newValVoltOutServo = 1;
            }
            index = m.modeIndex.getValue();
            if (index == null || newValVoltOutServo != index.intValue()) {
                StringBuilder sb = new StringBuilder("set voltOutServo, old=");
                ValueChangeLogger.logChange(m.modeIndex, sb, ", new=", newValVoltOutServo, RcLogger.instance);
                m.modeIndex.setValue(newValVoltOutServo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SettingData msg) {
        if (this.isForeground) {
            AppState.rcCar.updateScreenId(165);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SmartControlTransfer msg) {
        if (this.isForeground) {
            AppState.rcCar.updateScreenId(167);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SteeringTransfer msg) {
        if (this.isForeground) {
            AppState.rcCar.updateScreenId(164);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(TelemetryTransfer msg) {
        if (this.isForeground) {
            AppState.rcCar.updateScreenId(160);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(ThrottleCurveTransfer msg) {
        if (this.isForeground) {
            AppState.rcCar.updateScreenId(163);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(ThrottleTransfer msg) {
        if (this.isForeground) {
            AppState.rcCar.updateScreenId(162);
        }
    }

    /**
     * Clears canNavigate at once and schedules listener 28 after a delay of 2000. Calls made while
     * canNavigate is false schedule nothing, and while it stays false both transfer handlers
     * ignore incoming settings.
     */
    public final void scheduleNavigation() {
        if (this.canNavigate) {
            this.canNavigate = false;
            AppUtils.runDelayed( 2000, new RunningFragmentListener( RunningFragment.this, 28) );
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Z reads fields of viewModel, so this assignment must be in place before Z runs.
        androidx.lifecycle.ViewModel m1 = new androidx.lifecycle.ViewModelProvider(this).get(RunningViewModel.class);
        this.viewModel = (RunningViewModel) m1;
    }
}
