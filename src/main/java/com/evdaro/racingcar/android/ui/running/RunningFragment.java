/*
 * Inflates fragment_running, checks that each required child view exists, builds a RunningBinding
 * from them, and wires its five spinners and five number pickers to RunningViewModel through
 * numbered binder and listener objects. onAttach must run before onCreateView, because it supplies
 * the view model that onCreateView reads. Between onResume and onPause the fragment is registered
 * with EventBusHelper. In that window, RunningTransfer and RunningV2Transfer messages are copied
 * field by field into the view model while canHandleData is true. The other message types pass a
 * fixed code to AppState.rcCar.updateScreenId while canNavigate is true. Each flag is cleared here
 * together with scheduling a delayed RunningFragmentListener, id 0 for canNavigate and 28 for
 * canHandleData, and nothing in this class sets either back to true.
 */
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

import ui.binding.RunningBinding;

import app.download.AppState;
import app.download.AppUtils;
import app.download.RcLogger;

import app.bus.EventBusHelper;

import ui.dialog.CalibConfirmDialog;

import androidx.viewbinding.ViewBindings;

import app.running.bindings.VoltOutServoTouchHandler;
import app.running.bindings.RunningModeChangeHandler;
import app.running.bindings.RotationDirectionChangeHandler;
import app.running.bindings.LimitListenerBinder;
import app.running.bindings.LiveDataObserverBinder;
import app.running.bindings.VoltCutOffChangeHandler;
import app.running.bindings.RunningModeTouchHandler;
import app.running.bindings.StartupPowerChangeHandler;
import app.running.bindings.VoltOutServoChangeHandler;
import app.running.bindings.StartupPowerTouchHandler;
import app.running.bindings.VoltCutOffTouchHandler;
import app.running.bindings.RunningFragmentListener;
import app.running.bindings.RotationDirectionTouchHandler;
import app.running.bindings.RunningViewModel;

import advance.callbacks.FocusTouchListener;

import logging.ValueChangeLogger;

import androidx.transition.TransitionInflater;

/**
 * Builds RunningBinding from fragment_running, binds its spinners and pickers to RunningViewModel,
 * and copies RunningTransfer and RunningV2Transfer values into that view model as they arrive on
 * the event bus.
 */
public final class RunningFragment extends Fragment {
    /**
     * Gate for the two transfer handlers. Starts true and is cleared by holdCarData.
     */
    public boolean  canHandleData = true;
    /**
     * Gate for the lastMessageCode handlers. Starts true and is cleared the first time onResume
     * runs.
     */
    public boolean  canNavigate = true;
    /**
     * Assigned once in onCreateView and null until then. After it is assigned, onCreateView
     * reaches every view through this field rather than through its own locals.
     */
    public RunningBinding binding;
    public CalibConfirmDialog stateHolder;
    /**
     * Filled by onAttach. onCreateView reads its label lists and values, and both transfer
     * handlers write into its fields, so none of them can run before onAttach.
     */
    public RunningViewModel viewModel;

    /**
     * Returns the inflated root only when every required view is found. Otherwise control falls
     * through all the nested ifs to the throw at the end, so a layout that lacks any listed id
     * fails at once instead of leaving a null inside the binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container with attachToRoot false lets the inflater take layout parameters from
        // the parent without adding the view. The fragment manager attaches the returned view
        // itself, and attaching it here as well would add it twice.
        View inflate = inflater.inflate(R.layout.fragment_running, container, false);
        // id2 always holds the id of the lookup in progress. When a lookup returns null, its value
        // is the one that reaches the error message. For example, if containerMode is absent, id2
        // was last set to R.id.containerMode before that lookup, and that id is the one reported.
        int id2 = R.id.containerDragBrake;
        // findChildViewById searches below inflate for the id and yields null when it is not
        // there. Each of the 42 lookups below follows the same pattern: set id2, look up, and
        // descend only on a non-null result. The order of the checks therefore decides which
        // missing view gets reported when several are absent.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerDragBrake);
        if (linearLayout != null) {
            // From here on, every assignment to id2 sits just before the lookup it names. Moving a
            // lookup without moving its id2 line would make the error name the wrong view.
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
                                                    // The five number pickers are looked up in the same
                                                    // nested way. Their casts to NumberPickerWithButtons
                                                    // assume the layout declares that type under these
                                                    // ids, and a different type fails with
                                                    // ClassCastException rather than reaching the null
                                                    // path.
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
                                                                        // The five PowerSpinnerView lookups come next. Which
                                                                        // binding field each one becomes depends on its
                                                                        // position in the RunningBinding constructor call
                                                                        // below.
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
                                                                                            // The last 21 lookups are TextViews. None of them is
                                                                                            // used again in this method after the binding is
                                                                                            // built.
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
                                                                                                                                                                                // Reached only when all 42 lookups found their view.
                                                                                                                                                                                // The cast requires the root element of
                                                                                                                                                                                // fragment_running to be a ScrollView, and any other
                                                                                                                                                                                // root type throws ClassCastException here instead
                                                                                                                                                                                // of the NullPointerException below.
                                                                                                                                                                                ScrollView scrollView = (ScrollView) inflate;
                                                                                                                                                                                // Arguments are positional and must follow
                                                                                                                                                                                // RunningBinding's constructor order. The inflated
                                                                                                                                                                                // ScrollView is passed both first and last.
                                                                                                                                                                                this.binding = new RunningBinding(scrollView, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout8, linearLayout9, linearLayout10, linearLayout11, numberPickerWithButtons, numberPickerWithButtons2, numberPickerWithButtons3, numberPickerWithButtons4, numberPickerWithButtons5, powerSpinnerView, powerSpinnerView2, powerSpinnerView3, powerSpinnerView4, powerSpinnerView5, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, textView17, textView18, textView19, textView20, textView21, scrollView);
                                                                                                                                                                                // binding does not change for the rest of the
                                                                                                                                                                                // method, so each later views = binding re-read
                                                                                                                                                                                // yields the same object. The same is true of the
                                                                                                                                                                                // repeated model = viewModel reads.
                                                                                                                                                                                RunningBinding views = binding;
                                                                                                                                                                                // model.runningModeLabels dereferences viewModel, so viewModel
                                                                                                                                                                                // must be set before this method runs or this line
                                                                                                                                                                                // throws NullPointerException.
                                                                                                                                                                                RunningViewModel model = viewModel;
                                                                                                                                                                                // runningModeSpinner shows runningModeLabels and follows
                                                                                                                                                                                // runningModeIndex, which the transfer handlers fill
                                                                                                                                                                                // from gaMode.
                                                                                                                                                                                views.runningModeSpinner.setItems(model.runningModeLabels);
                                                                                                                                                                                // The integer ids given to LiveDataObserverBinder,
                                                                                                                                                                                // LimitListenerBinder and RunningFragmentListener in
                                                                                                                                                                                // this method cover 1 to 27, each used once. 0 and
                                                                                                                                                                                // 28 go to the delayed listeners in onResume and
                                                                                                                                                                                // holdCarData.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 1, model.runningModeIndex, getViewLifecycleOwner());

                                                                                                                                                                                // Every spinner block below follows the same order:
                                                                                                                                                                                // labels, then the observer for its index, then the
                                                                                                                                                                                // lifecycle owner, selection listener and
                                                                                                                                                                                // outside-touch listener.
                                                                                                                                                                                views = binding;
                                                                                                                                                                                // The spinner gets the fragment itself as lifecycle
                                                                                                                                                                                // owner, while the observers in this method get
                                                                                                                                                                                // getViewLifecycleOwner(). The two owners can
                                                                                                                                                                                // differ, so they do not necessarily end at the same
                                                                                                                                                                                // moment.
                                                                                                                                                                                views.runningModeSpinner.setLifecycleOwner(RunningFragment.this);
                                                                                                                                                                                // A selection on this spinner is passed to a
                                                                                                                                                                                // RunningModeChangeHandler, which receives this
                                                                                                                                                                                // fragment. Each spinner below gets its own
                                                                                                                                                                                // ChangeHandler and TouchHandler class rather than a
                                                                                                                                                                                // shared one.
                                                                                                                                                                                views.runningModeSpinner.setOnSpinnerItemSelectedListener(new RunningModeChangeHandler(RunningFragment.this));
                                                                                                                                                                                // A touch outside the open spinner is routed to a
                                                                                                                                                                                // RunningModeTouchHandler built with this fragment.
                                                                                                                                                                                views.runningModeSpinner.setSpinnerOutsideTouchListener(new RunningModeTouchHandler(RunningFragment.this));

                                                                                                                                                                                views = binding;
                                                                                                                                                                                model = viewModel;
                                                                                                                                                                                // voltCutOffSpinner follows voltCutOffIndex, which holds
                                                                                                                                                                                // the mapped voltCutOff index rather than the raw
                                                                                                                                                                                // reported value.
                                                                                                                                                                                views.voltCutOffSpinner.setItems(model.voltCutOffLabels);
                                                                                                                                                                                // The handlers only ever write 0 to 11 into
                                                                                                                                                                                // voltCutOffIndex, so that is the full range of
                                                                                                                                                                                // indices this observer can see from them.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 12, model.voltCutOffIndex, getViewLifecycleOwner());
                                                                                                                                                                                views = binding;
                                                                                                                                                                                views.voltCutOffSpinner.setLifecycleOwner(RunningFragment.this);
                                                                                                                                                                                // Selections on the cut-off spinner go to a
                                                                                                                                                                                // VoltCutOffChangeHandler built with this fragment.
                                                                                                                                                                                views.voltCutOffSpinner.setOnSpinnerItemSelectedListener(new VoltCutOffChangeHandler( RunningFragment.this));
                                                                                                                                                                                // A touch outside the open cut-off spinner goes to
                                                                                                                                                                                // VoltCutOffTouchHandler.
                                                                                                                                                                                views.voltCutOffSpinner.setSpinnerOutsideTouchListener(new VoltCutOffTouchHandler( RunningFragment.this));
                                                                                                                                                                                views = binding;
                                                                                                                                                                                model = viewModel;
                                                                                                                                                                                // voltOutServoSpinner follows voltOutServoIndex. Only
                                                                                                                                                                                // RunningV2Transfer writes it, always as 0 or 1.
                                                                                                                                                                                views.voltOutServoSpinner.setItems(model.voltOutServoLabels);
                                                                                                                                                                                // A RunningTransfer never touches voltOutServoIndex.
                                                                                                                                                                                // While only those messages arrive, this observer
                                                                                                                                                                                // sees whatever value the view model starts with.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 20, model.voltOutServoIndex, getViewLifecycleOwner());
                                                                                                                                                                                views = binding;
                                                                                                                                                                                views.voltOutServoSpinner.setLifecycleOwner(RunningFragment.this);
                                                                                                                                                                                // Selections on the servo-voltage spinner are passed
                                                                                                                                                                                // to VoltOutServoChangeHandler.
                                                                                                                                                                                views.voltOutServoSpinner.setOnSpinnerItemSelectedListener(new VoltOutServoChangeHandler( RunningFragment.this));
                                                                                                                                                                                // Outside touches on that spinner are passed to
                                                                                                                                                                                // VoltOutServoTouchHandler.
                                                                                                                                                                                views.voltOutServoSpinner.setSpinnerOutsideTouchListener(new VoltOutServoTouchHandler(RunningFragment.this));
                                                                                                                                                                                // This observer watches escType on the shared
                                                                                                                                                                                // AppState.rcCar rather than on the view model.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 21, AppState.rcCar.escType, getViewLifecycleOwner());

                                                                                                                                                                                views = binding;
                                                                                                                                                                                model = viewModel;
                                                                                                                                                                                // rotationDirectionSpinner follows rotationDirectionIndex, which the
                                                                                                                                                                                // transfer handlers fill from rotationDirection.
                                                                                                                                                                                views.rotationDirectionSpinner.setItems(model.rotationDirectionLabels);
                                                                                                                                                                                // rotationDirectionIndex receives the message value
                                                                                                                                                                                // unchanged, so no mapping step stands between the
                                                                                                                                                                                // reported value and the index this observer sees.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 22, model.rotationDirectionIndex, getViewLifecycleOwner());
                                                                                                                                                                                views = binding;
                                                                                                                                                                                views.rotationDirectionSpinner.setLifecycleOwner(RunningFragment.this);
                                                                                                                                                                                // A chosen rotation direction goes to
                                                                                                                                                                                // RotationDirectionChangeHandler, which receives
                                                                                                                                                                                // this fragment.
                                                                                                                                                                                views.rotationDirectionSpinner.setOnSpinnerItemSelectedListener(new RotationDirectionChangeHandler( RunningFragment.this));
                                                                                                                                                                                // An outside touch on the rotation spinner goes to
                                                                                                                                                                                // RotationDirectionTouchHandler.
                                                                                                                                                                                views.rotationDirectionSpinner.setSpinnerOutsideTouchListener(new RotationDirectionTouchHandler( RunningFragment.this));

                                                                                                                                                                                views = binding;
                                                                                                                                                                                model = viewModel;
                                                                                                                                                                                // startupPowerSpinner follows startupPowerIndex, which the
                                                                                                                                                                                // transfer handlers fill from startupPower.
                                                                                                                                                                                views.startupPowerSpinner.setItems(model.startupPowerLabels);
                                                                                                                                                                                // startupPowerIndex, like rotationDirectionIndex,
                                                                                                                                                                                // takes the message value with no mapping in
                                                                                                                                                                                // between.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 23, model.startupPowerIndex, getViewLifecycleOwner());
                                                                                                                                                                                views = binding;
                                                                                                                                                                                views.startupPowerSpinner.setLifecycleOwner(RunningFragment.this);
                                                                                                                                                                                // A chosen startup power goes to
                                                                                                                                                                                // StartupPowerChangeHandler.
                                                                                                                                                                                views.startupPowerSpinner.setOnSpinnerItemSelectedListener(new StartupPowerChangeHandler( RunningFragment.this));
                                                                                                                                                                                // An outside touch on the startup-power spinner goes
                                                                                                                                                                                // to StartupPowerTouchHandler.
                                                                                                                                                                                views.startupPowerSpinner.setSpinnerOutsideTouchListener(new StartupPowerTouchHandler(RunningFragment.this));
                                                                                                                                                                                // The five picker blocks below each bind an observer
                                                                                                                                                                                // on a model value, a value-changed listener, and
                                                                                                                                                                                // then two limit listeners on the same picker, with
                                                                                                                                                                                // consecutive ids.
                                                                                                                                                                                model = viewModel;
                                                                                                                                                                                // maxForward holds the reported value and drives
                                                                                                                                                                                // thirdPicker.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 24, model.maxForward, getViewLifecycleOwner());
                                                                                                                                                                                views=binding;
                                                                                                                                                                                // Each picker's value-changed listener is a
                                                                                                                                                                                // RunningFragmentListener given this fragment and a
                                                                                                                                                                                // distinct id, here 25. The same class, given ids 0
                                                                                                                                                                                // and 28, is what onResume and holdCarData schedule
                                                                                                                                                                                // after a delay.
                                                                                                                                                                                views.thirdPicker.setValueChangedListener(new RunningFragmentListener( RunningFragment.this,  25));
                                                                                                                                                                                views = binding;
                                                                                                                                                                                // The first of two limit listeners bound to
                                                                                                                                                                                // thirdPicker, with id 26.
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 26, views.thirdPicker);
                                                                                                                                                                                views = binding;
                                                                                                                                                                                // The second limit listener on thirdPicker uses id
                                                                                                                                                                                // 27. The two calls differ only in their id.
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 27, views.thirdPicker);
                                                                                                                                                                                views = binding;
                                                                                                                                                                                model = viewModel;
                                                                                                                                                                                // maxReverse holds the reported value and drives
                                                                                                                                                                                // fourthPicker.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 2, model.maxReverse, getViewLifecycleOwner());
                                                                                                                                                                                // views still holds binding from the re-read just
                                                                                                                                                                                // above, so fourthPicker comes from the same binding
                                                                                                                                                                                // object as every other view.
                                                                                                                                                                                views.fourthPicker.setValueChangedListener(new RunningFragmentListener( RunningFragment.this,  3));
                                                                                                                                                                                views = binding;
                                                                                                                                                                                // The limit listeners on fourthPicker take ids 4 and
                                                                                                                                                                                // 5, following the value listener's id 3.
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 4, views.fourthPicker);
                                                                                                                                                                                views = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 5, views.fourthPicker);
                                                                                                                                                                                views = binding;
                                                                                                                                                                                model = viewModel;
                                                                                                                                                                                // maxBrake holds the reported value and drives
                                                                                                                                                                                // secondPicker.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 6, model.maxBrake, getViewLifecycleOwner());
                                                                                                                                                                                // secondPicker's value listener takes id 7, one past
                                                                                                                                                                                // the observer id 6 for maxBrake.
                                                                                                                                                                                views.secondPicker.setValueChangedListener(new RunningFragmentListener( RunningFragment.this,  7));
                                                                                                                                                                                views = binding;
                                                                                                                                                                                // The limit listeners on secondPicker take ids 8 and
                                                                                                                                                                                // 9.
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 8, views.secondPicker);
                                                                                                                                                                                views = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 9, views.secondPicker);
                                                                                                                                                                                views = binding;
                                                                                                                                                                                model = viewModel;
                                                                                                                                                                                // dragBrake holds the reported value and drives
                                                                                                                                                                                // firstPicker.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 10, model.dragBrake, getViewLifecycleOwner());
                                                                                                                                                                                // firstPicker's value listener takes id 11. Its
                                                                                                                                                                                // limit listeners jump to 13 and 14 because 12 is
                                                                                                                                                                                // already used by the cut-off observer.
                                                                                                                                                                                views.firstPicker.setValueChangedListener(new RunningFragmentListener(RunningFragment.this,  11));
                                                                                                                                                                                views = binding;
                                                                                                                                                                                // The first of the two limit listeners on
                                                                                                                                                                                // firstPicker, id 13.
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 13, views.firstPicker);
                                                                                                                                                                                views = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 14, views.firstPicker);
                                                                                                                                                                                views = binding;
                                                                                                                                                                                model = viewModel;
                                                                                                                                                                                // powerFoc holds the reported value and drives
                                                                                                                                                                                // fifthPicker.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 15, model.powerFoc, getViewLifecycleOwner());
                                                                                                                                                                                // fifthPicker's value listener takes id 16, after
                                                                                                                                                                                // the powerFoc observer at 15.
                                                                                                                                                                                views.fifthPicker.setValueChangedListener(new RunningFragmentListener(RunningFragment.this,  16));
                                                                                                                                                                                views = binding;
                                                                                                                                                                                // The limit listeners on fifthPicker take ids 17 and
                                                                                                                                                                                // 18, and motorType below takes 19.
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 17, views.fifthPicker);
                                                                                                                                                                                views = binding;
                                                                                                                                                                                LimitListenerBinder.bindLimitListener(this, 18, views.fifthPicker);
                                                                                                                                                                                // Like escType above, motorType is read from
                                                                                                                                                                                // AppState.rcCar, not from the view model.
                                                                                                                                                                                LiveDataObserverBinder.observeWith(this, 19, AppState.rcCar.motorType, getViewLifecycleOwner());
                                                                                                                                                                                views = binding;
                                                                                                                                                                                // Touches on contentScroll go to a
                                                                                                                                                                                // FocusTouchListener built with this fragment.
                                                                                                                                                                                views.contentScroll.setOnTouchListener(new FocusTouchListener(RunningFragment.this));

                                                                                                                                                                                // requireContext throws IllegalStateException when
                                                                                                                                                                                // the fragment is not attached. During onCreateView
                                                                                                                                                                                // it is attached, because onAttach has already run.
                                                                                                                                                                                Context context = requireContext();
                                                                                                                                                                                // Sets the transition used when this fragment
                                                                                                                                                                                // enters, inflated from R.transition.fade.
                                                                                                                                                                                this.setEnterTransition(TransitionInflater.from(context).inflateTransition(R.transition.fade));
                                                                                                                                                                                views = binding;
                                                                                                                                                                                // The returned view is the root field of the
                                                                                                                                                                                // binding, the ScrollView that was cast from
                                                                                                                                                                                // inflate.
                                                                                                                                                                                ScrollView root = views.root;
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
        // Only reached when some lookup returned null. getResourceName gives the full form
        // package:type/entry, so a missing containerMode would be reported as "Missing required
        // view with ID: package:id/containerMode" with the app's package in front.
        String resourceName = inflate.getResources().getResourceName(id2);
        // A NullPointerException is thrown on purpose, so a broken layout fails when the view is
        // created rather than later, when some field of the binding is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onResume() {
        // Fragment requires super.onResume; skipping it makes the framework throw
        // SuperNotCalledException.
        super.onResume();
        // The helper is created on first use. onPause makes the same check, so whichever of the two
        // runs first sets EventBusHelper.instance.
        EventBusHelper eventBus = EventBusHelper.instance;
        // This lazy creation also runs in onPause, so whichever method runs first creates the
        // shared helper and later calls reuse it.
        if (eventBus == null) {
            EventBusHelper eb = new EventBusHelper(null);
            EventBusHelper.instance = eb;
            eventBus = eb;
        }
        // The @Subscribe handlers below receive messages only between this register call and the
        // unregister in onPause.
        eventBus.register(this);
        // The log line is written on every resume, whether or not the navigation delay is then
        // scheduled.
        RcLogger.instance.logError("checkNavigate()");
        // Only a run that finds canNavigate true schedules listener 0 after a delay of 2000.
        // Later runs skip this until canNavigate is set true again, and meanwhile the
        // lastMessageCode handlers write nothing.
        if (this.canNavigate) {
            // canNavigate is cleared right after register is called. The gated handlers below
            // therefore write nothing from this point on until some other code sets the field back
            // to true.
            this.canNavigate = false;
            // Only one delayed listener 0 is scheduled per true-to-false change of canNavigate.
            // For example, pausing and resuming twice within the delay schedules it once, because
            // the second onResume finds the flag already false.
            AppUtils.runDelayed( 2000, new RunningFragmentListener( RunningFragment.this,  0) );
        }
    }

    @Override
    public void onPause() {
        // Fragment requires super.onPause; skipping it makes the framework throw
        // SuperNotCalledException.
        super.onPause();
        // The same lazy creation as in onResume gives unregister a helper to call, even when
        // onPause is the first of the two methods to run.
        EventBusHelper eventBus = EventBusHelper.instance;
        if (eventBus == null) {
            EventBusHelper eb = new EventBusHelper(null);
            EventBusHelper.instance = eb;
            eventBus = eb;
        }
        // Pairs with the register in onResume; once this runs, none of the @Subscribe handlers is
        // called.
        eventBus.unregister(this);
    }

    /**
     * While canNavigate is true, each message type writes its own fixed code into
     * lastMessageCode. Both Advance transfers share 168, and the other types use 160 and 162 to
     * 167. No handler of this kind reads the message content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(AdvanceTransfer msg) {
        // With canNavigate false the message is dropped without any effect, since no other code in
        // this class reacts to AdvanceTransfer.
        if (this.canNavigate) {
            AppState.rcCar.updateScreenId(168);
        }
    }

    /**
     * EventBus selects these methods by their parameter types, and none of them reads msg.
     * AdvanceV2Transfer therefore has its own method even though it writes the same 168 as
     * AdvanceTransfer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(AdvanceV2Transfer msg) {
        if (this.canNavigate) {
            AppState.rcCar.updateScreenId(168);
        }
    }

    /**
     * LedDataMessage is handled only through this code, 166, under the same canNavigate gate as
     * the other code-writing handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(LedDataMessage msg) {
        if (this.canNavigate) {
            AppState.rcCar.updateScreenId(166);
        }
    }

    /**
     * Copies the reported settings into the view model only while canHandleData is true.
     * holdCarData clears it, so messages arriving after that are dropped until it is true
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(RunningTransfer msg) {
        // ThreadMode.MAIN makes EventBus call this method on the Android main thread, so the view
        // model writes below and the checks of canHandleData run on that thread.
        if (this.canHandleData) {
            // Message fields and view model names differ. The mapping is gaMode to runningModeIndex,
            // rotationDirection to rotationDirectionIndex, startupPower to startupPowerIndex and
            // voltCutOff to voltCutOffIndex after mapping; maxForward, maxReverse, maxBrake,
            // dragBrake and powerFoc keep their names. The pickers and spinners bound
            // in onCreateView follow these names.
            RunningViewModel model = this.viewModel;
            // Each field of the message is a short. The comparison below widens it to int, so a
            // negative value compares by its sign, and 2 against a stored Integer 2 counts as
            // equal.
            short gaMode = msg.gaMode;
            // getValue is null until something first writes the field. The null test below
            // therefore makes the first message always write every field.
            Integer index = model.runningModeIndex.getValue();
            // The write and the log happen only when the value is missing or different. If gaMode
            // is 3 and runningModeIndex already holds 3, the message changes nothing and logs
            // nothing.
            if (index == null || gaMode != index.intValue()) {
                StringBuilder sb = new StringBuilder("set gaMode, old=");
                // logChange is called before setValue, so any read of runningModeIndex inside it
                // still sees the old value. Swapping the two lines would log the new value as old.
                ValueChangeLogger.logChange(model.runningModeIndex, sb, ", new=", gaMode, RcLogger.instance);
                // The cast widens short to int before boxing. Every value the message can carry,
                // -32768 to 32767, fits without loss.
                model.runningModeIndex.setValue((int) gaMode);
            }
            // rotationDirection is stored as its index without translation, so the message value
            // must already match a position in rotationDirectionLabels to select the intended
            // label.
            short rotationDirection = msg.rotationDirection;
            index = model.rotationDirectionIndex.getValue();
            // The same null-or-changed test as for gaMode applies here. A repeated
            // rotationDirection leaves both the log and the model untouched.
            if (index == null || rotationDirection != index.intValue()) {
                StringBuilder sb = new StringBuilder("set rotationDirection, old=");
                ValueChangeLogger.logChange(model.rotationDirectionIndex, sb, ", new=", rotationDirection, RcLogger.instance);
                model.rotationDirectionIndex.setValue((int) rotationDirection);
            }
            // startupPower is also stored directly as the spinner index, with no mapping table
            // like the one used for voltCutOff.
            short startupPower = msg.startupPower;
            index = model.startupPowerIndex.getValue();
            // With no value yet, or a changed startupPower, the log and the write below both
            // happen.
            if (index == null || startupPower != index.intValue()) {
                StringBuilder sb = new StringBuilder("set startupPower, old=");
                ValueChangeLogger.logChange(model.startupPowerIndex, sb, ", new=", startupPower, RcLogger.instance);
                model.startupPowerIndex.setValue((int) startupPower);
            }
            // maxForward keeps its raw reported value. No scaling or range check is applied before
            // it reaches the picker observer.
            short maxForward = msg.maxForward;
            index = model.maxForward.getValue();
            // A maxForward of 0 still gets written when the model holds null, because the null
            // test comes before the comparison.
            if (index == null || maxForward != index.intValue()) {
                StringBuilder sb = new StringBuilder("set maxForward, old=");
                ValueChangeLogger.logChange(model.maxForward, sb, ", new=", maxForward, RcLogger.instance);
                model.maxForward.setValue((int) maxForward);
            }
            // maxReverse follows the same compare, log and write steps as maxForward.
            short maxReverse = msg.maxReverse;
            index = model.maxReverse.getValue();
            if (index == null || maxReverse != index.intValue()) {
                StringBuilder sb = new StringBuilder("set maxReverse, old=");
                ValueChangeLogger.logChange(model.maxReverse, sb, ", new=", maxReverse, RcLogger.instance);
                model.maxReverse.setValue((int) maxReverse);
            }
            // maxBrake is copied raw in the same way. A message whose maxBrake equals the stored
            // value causes no write.
            short maxBrake = msg.maxBrake;
            index = model.maxBrake.getValue();
            if (index == null || maxBrake != index.intValue()) {
                StringBuilder sb = new StringBuilder("set maxBrake, old=");
                ValueChangeLogger.logChange(model.maxBrake, sb, ", new=", maxBrake, RcLogger.instance);
                model.maxBrake.setValue((int) maxBrake);
            }
            // dragBrake is the last of the four raw picker values, and the same null-or-changed
            // test guards its write.
            short dragBrake = msg.dragBrake;
            index = model.dragBrake.getValue();
            if (index == null || dragBrake != index.intValue()) {
                StringBuilder sb = new StringBuilder("set dragBrake, old=");
                ValueChangeLogger.logChange(model.dragBrake, sb, ", new=", dragBrake, RcLogger.instance);
                model.dragBrake.setValue((int) dragBrake);
            }
            // voltCutOff is the one field translated before storage. The model keeps the spinner
            // index, not the reported number.
            short voltCutOff = msg.voltCutOff;
            // Maps the reported cut-off value to its spinner index; unknown values give 0.
            int newValThrottle2;
            // Zero skips the switch and lands on 0, the same index the switch default would give.
            if (voltCutOff != 0){
                // For reported values 25 to 35, the index is 36 minus the value. For example, 35
                // gives 1, 30 gives 6 and 25 gives 11. Anything outside that range gives 0, for
                // example 24 or 36.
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
                        // Values not listed, including negatives, fall here and share index 0 with
                        // a reported zero. A value outside 25 to 35 therefore cannot be told apart
                        // from 0 once stored.
                        newValThrottle2 = 0;
                        break;
                }
            } else {
                // Reached only when voltCutOff is exactly 0.
                newValThrottle2 = 0;
            }
            int index4 = newValThrottle2;
            index = model.voltCutOffIndex.getValue();
            // The comparison uses the mapped index, not the raw value. If the model holds 6 and
            // the message reports 30, 30 maps to 6 and nothing is written.
            if (index == null || index4 != index.intValue()) {
                StringBuilder sb = new StringBuilder("set voltCutOff, old=");
                // The mapped index is logged as the new value, so a report of 30 appears in the
                // log as 6.
                ValueChangeLogger.logChange(model.voltCutOffIndex, sb, ", new=", index4, RcLogger.instance);
                model.voltCutOffIndex.setValue(index4);
            }
            // powerFoc goes into the model unchanged, like the four picker values above.
            short powerFoc = msg.powerFoc;
            index = model.powerFoc.getValue();
            if (index == null || powerFoc != index.intValue()) {
                // The log text spells the field powerFOC, while the model field is powerFoc.
                StringBuilder sb = new StringBuilder("set powerFOC, old=");
                ValueChangeLogger.logChange(model.powerFoc, sb, ", new=", powerFoc, RcLogger.instance);
                model.powerFoc.setValue((int) powerFoc);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(RunningV2Transfer msg) {
        // Same gate and field mapping as the RunningTransfer handler, with voltOutServo added into
        // voltOutServoIndex.
        if (this.canHandleData) {
            // The body repeats the RunningTransfer handler for the shared fields. A change to
            // either handler's field handling needs matching edits in the other to keep both
            // message types producing the same model state.
            RunningViewModel model = this.viewModel;
            short gaMode = msg.gaMode;
            Integer index = model.runningModeIndex.getValue();
            // On the first message, or when gaMode differs from the stored index, the log and the
            // write below both happen.
            if (index == null || gaMode != index.intValue()) {
                StringBuilder sb = new StringBuilder("set gaMode, old=");
                ValueChangeLogger.logChange(model.runningModeIndex, sb, ", new=", gaMode, RcLogger.instance);
                model.runningModeIndex.setValue((int) gaMode);
            }
            short rotationDirection = msg.rotationDirection;
            index = model.rotationDirectionIndex.getValue();
            // rotationDirection again goes straight into the index, with the same skip for equal
            // values.
            if (index == null || rotationDirection != index.intValue()) {
                StringBuilder sb = new StringBuilder("set rotationDirection, old=");
                ValueChangeLogger.logChange(model.rotationDirectionIndex, sb, ", new=", rotationDirection, RcLogger.instance);
                model.rotationDirectionIndex.setValue((int) rotationDirection);
            }
            short startupPower = msg.startupPower;
            index = model.startupPowerIndex.getValue();
            // startupPower is compared and written exactly as in the RunningTransfer handler.
            if (index == null || startupPower != index.intValue()) {
                StringBuilder sb = new StringBuilder("set startupPower, old=");
                ValueChangeLogger.logChange(model.startupPowerIndex, sb, ", new=", startupPower, RcLogger.instance);
                model.startupPowerIndex.setValue((int) startupPower);
            }
            short maxForward = msg.maxForward;
            index = model.maxForward.getValue();
            // maxForward from this message type goes through the same null-or-changed test.
            if (index == null || maxForward != index.intValue()) {
                StringBuilder sb = new StringBuilder("set maxForward, old=");
                ValueChangeLogger.logChange(model.maxForward, sb, ", new=", maxForward, RcLogger.instance);
                model.maxForward.setValue((int) maxForward);
            }
            short maxReverse = msg.maxReverse;
            index = model.maxReverse.getValue();
            // maxReverse is copied raw, and an equal stored value prevents both the log and the
            // write.
            if (index == null || maxReverse != index.intValue()) {
                StringBuilder sb = new StringBuilder("set maxReverse, old=");
                ValueChangeLogger.logChange(model.maxReverse, sb, ", new=", maxReverse, RcLogger.instance);
                model.maxReverse.setValue((int) maxReverse);
            }
            short maxBrake = msg.maxBrake;
            index = model.maxBrake.getValue();
            // maxBrake is copied raw, and an equal stored value prevents the write.
            if (index == null || maxBrake != index.intValue()) {
                StringBuilder sb = new StringBuilder("set maxBrake, old=");
                ValueChangeLogger.logChange(model.maxBrake, sb, ", new=", maxBrake, RcLogger.instance);
                model.maxBrake.setValue((int) maxBrake);
            }
            short dragBrake = msg.dragBrake;
            index = model.dragBrake.getValue();
            // dragBrake is copied raw, and an equal stored value prevents the write.
            if (index == null || dragBrake != index.intValue()) {
                StringBuilder sb = new StringBuilder("set dragBrake, old=");
                ValueChangeLogger.logChange(model.dragBrake, sb, ", new=", dragBrake, RcLogger.instance);
                model.dragBrake.setValue((int) dragBrake);
            }
            short voltCutOff = msg.voltCutOff;
            // Maps the reported cut-off value to its spinner index; unknown values give 0.
            int newValVoltCutOff=0;
            // Unlike the first handler, this one starts at 0 and has no else branch. A zero or
            // unlisted value keeps that 0, so both handlers map every input to the same index.
            if (voltCutOff != 0){
                // The table matches the RunningTransfer handler: 35 gives 1, down to 25 giving 11.
                // For example, 28 gives 8.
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
                    // The default leaves newValVoltCutOff at its initial 0, for example for 40 or
                    // -1.
                    default:
                        break;
                }
            }
            index = model.voltCutOffIndex.getValue();
            // The mapped index is compared, so reports of 0 and 40 both compare as 0 and do not
            // re-trigger a write after the first.
            if (index == null || newValVoltCutOff != index.intValue()) {
                StringBuilder sb = new StringBuilder("set voltCutOff, old=");
                ValueChangeLogger.logChange(model.voltCutOffIndex, sb, ", new=", newValVoltCutOff, RcLogger.instance);
                model.voltCutOffIndex.setValue(newValVoltCutOff);
            }
            short powerFoc = msg.powerFoc;
            index = model.powerFoc.getValue();
            // powerFoc is handled the same way as in the first handler: copied raw and written
            // only on change.
            if (index == null || powerFoc != index.intValue()) {
                StringBuilder sb = new StringBuilder("set powerFOC, old=");
                ValueChangeLogger.logChange(model.powerFoc, sb, ", new=", powerFoc, RcLogger.instance);
                model.powerFoc.setValue((int) powerFoc);
            }
            // Only this message type carries voltOutServo, so only it ever writes
            // voltOutServoIndex.
            short voltOutServo = msg.voltOutServo;
            int newValVoltOutServo = 0;
            // Only a reported 1 yields index 1. A report of 0, 2 or -1 all yields 0, so any value
            // other than 1 selects the first servo-voltage label.
            if (voltOutServo != 0 && voltOutServo == 1) {
                newValVoltOutServo = 1;
            }
            index = model.voltOutServoIndex.getValue();
            // The first V2 message always writes this index, because the stored value starts as
            // null.
            if (index == null || newValVoltOutServo != index.intValue()) {
                StringBuilder sb = new StringBuilder("set voltOutServo, old=");
                ValueChangeLogger.logChange(model.voltOutServoIndex, sb, ", new=", newValVoltOutServo, RcLogger.instance);
                model.voltOutServoIndex.setValue(newValVoltOutServo);
            }
        }
    }

    /**
     * SettingData writes 165 while canNavigate is true. With the flag false the message has no
     * effect here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SettingData msg) {
        if (this.canNavigate) {
            AppState.rcCar.updateScreenId(165);
        }
    }

    /**
     * SmartControlTransfer writes 167 under the same canNavigate gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SmartControlTransfer msg) {
        if (this.canNavigate) {
            AppState.rcCar.updateScreenId(167);
        }
    }

    /**
     * SteeringTransfer writes 164 under the same canNavigate gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SteeringTransfer msg) {
        if (this.canNavigate) {
            AppState.rcCar.updateScreenId(164);
        }
    }

    /**
     * TelemetryTransfer writes 160, the lowest code used here. No handler in this class writes
     * 161.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(TelemetryTransfer msg) {
        if (this.canNavigate) {
            AppState.rcCar.updateScreenId(160);
        }
    }

    /**
     * ThrottleCurveTransfer writes 163 under the same canNavigate gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(ThrottleCurveTransfer msg) {
        if (this.canNavigate) {
            AppState.rcCar.updateScreenId(163);
        }
    }

    /**
     * ThrottleTransfer writes 162 under the same canNavigate gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(ThrottleTransfer msg) {
        if (this.canNavigate) {
            AppState.rcCar.updateScreenId(162);
        }
    }

    /**
     * Clears canHandleData at once and schedules listener 28 after a delay of 2000. Calls made
     * while canHandleData is false schedule nothing, and while it stays false both transfer
     * handlers ignore incoming settings.
     */
    public final void holdCarData() {
        // The check makes repeated calls harmless. Two calls in a row schedule listener 28 once,
        // because the second call finds canHandleData already false.
        if (this.canHandleData) {
            this.canHandleData = false;
            // Scheduling happens after the flag is cleared. Any transfer message handled in
            // between is already dropped.
            AppUtils.runDelayed( 2000, new RunningFragmentListener( RunningFragment.this, 28) );
        }
    }

    @Override
    public void onAttach(Context context) {
        // Fragment requires super.onAttach; skipping it makes the framework throw
        // SuperNotCalledException.
        super.onAttach(context);
        // onCreateView reads fields of viewModel, so this assignment must be in place before
        // onCreateView runs.
        androidx.lifecycle.ViewModel provided = new androidx.lifecycle.ViewModelProvider(this).get(RunningViewModel.class);
        // ViewModelProvider(this) scopes the view model to this fragment's ViewModelStore. A later
        // onAttach, or a re-creation of the fragment after a configuration change, receives the
        // same RunningViewModel instance, so values already written by the transfer handlers
        // survive it.
        this.viewModel = (RunningViewModel) provided;
    }
}
