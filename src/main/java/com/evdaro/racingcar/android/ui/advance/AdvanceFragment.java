/*
 * Shows the boost, turbo and freewheeling settings of a connected device, lets the user edit them,
 * and keeps them in step with advance messages from a shared event bus. onAttach must run first,
 * because it obtains the AdvanceViewModel. onCreateView then requires every child view of
 * fragment_advance, builds an AdvanceBinding, and passes each view-model field to
 * ObserverRegistrar with the view's lifecycle owner. It also sets listeners on the pickers, the
 * switches and the root. Events are delivered only between onResume and onPause, when the instance
 * is registered with EventBusHelper. Two flags gate the handlers: dataEnabled for the two advance
 * transfer types and alertsEnabled for all other types. Each flag is cleared only when it is found
 * true, and the clearing schedules a delayed AdvanceListener.
 */
package com.evdaro.racingcar.android.ui.advance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import advance.callbacks.AdvanceListener;
import advance.AdvanceViewModel;
import advance.callbacks.FocusTouchListener;
import advance.callbacks.SwitchClickListener;
import advance.callbacks.ObserverRegistrar;

import ui.binding.AdvanceBinding;

import app.bus.EventBusHelper;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;
import com.evdaro.rccar.android.R;

import app.download.AppState;
import app.download.AppUtils;

import kotlin.jvm.internal.Intrinsics;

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

import androidx.transition.TransitionInflater;

import androidx.viewbinding.ViewBindings;

/**
 * Boost, turbo and freewheeling settings. onCreateView builds the views and links each one to
 * a field of AdvanceViewModel. The two advance transfer handlers copy device values into those
 * fields. Every other transfer type that reaches this object only posts a message code, and only
 * while alertsEnabled is true.
 */
public final class AdvanceFragment extends Fragment {
    /**
     * Set in onCreateView. Every later read checks for null and throws
     * UninitializedPropertyAccessException through Intrinsics if onCreateView has not assigned it
     * yet.
     */
    public AdvanceBinding binding;
    /**
     * Assigned only in onAttach within this class. onCreateView and both advance handlers throw if
     * they reach it before onAttach has run.
     */
    public AdvanceViewModel viewModel;
    /**
     * Gates both advance handlers. While it is false, AdvanceTransfer and AdvanceV2Transfer
     * messages are dropped before viewModel is even read, so nothing in the view model changes. It
     * starts true, and within this class only pauseDataForDelay writes it, setting it false and
     * scheduling the AdvanceListener with code 27. onResume and onPause leave it as it is, so its
     * value carries across a pause and a resume of the same instance, and it has no effect on the
     * handlers for the other message types.
     */
    public boolean dataEnabled = true;
    /**
     * Starts true and is cleared by the first onResume call. It gates the message codes that the
     * handlers for non-advance transfers post.
     */
    public boolean alertsEnabled = true;

    /**
     * Builds the view tree and connects it to the view model in one pass. Every child lookup must
     * succeed before any wiring starts. A null lookup ends the nested chain and drops to the throw
     * at the bottom, so a partial layout never gets half its listeners. The method reads
     * viewModel, which only onAttach assigns, and it writes binding, which every later binding
     * read in this class depends on. savedInstanceState is never read here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater fails here, and the error names the parameter. container and
        // savedInstanceState are not checked and may be null.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, so container is used only for layout parameters. The fragment
        // framework adds the returned root to the hierarchy itself. Attaching here as well would
        // add the view twice.
        View inflate = inflater.inflate(R.layout.fragment_advance, container, false);
        // i always holds the id of the lookup about to run, so when that lookup returns null the
        // final throw names exactly that view. For example, if containerEnableTurbo were missing,
        // i would still be R.id.containerEnableTurbo when control left the chain, and the
        // exception message would end with that id's resource name.
        int i = R.id.containerDecreaseRateTurbo;
        // findChildViewById searches the inflated hierarchy and returns null instead of throwing
        // when no view has the id. The cast must match the type declared in the layout. A view of
        // another class fails here with ClassCastException instead of reaching the missing-view
        // message.
        LinearLayout containerDecreaseRateTurbo = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerDecreaseRateTurbo);
        // Each if in this ladder guards one lookup, and every view is required. No else branch
        // does anything except fall out to the throw at the end of the method, where i decides
        // which id is reported.
        if (containerDecreaseRateTurbo != null) {
            i = R.id.containerDelayTurbo;
            LinearLayout containerDelayTurbo = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerDelayTurbo);
            if (containerDelayTurbo != null) {
                i = R.id.containerEnableBoost;
                LinearLayout containerEnableBoost = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerEnableBoost);
                if (containerEnableBoost != null) {
                    // The two freewheeling ids use underscores (container_enable_freewheeling and,
                    // below, switch_enable_freewheeling), while every other id here is camel case.
                    // The layout must use exactly this spelling or the lookup returns null and the
                    // method throws.
                    i = R.id.container_enable_freewheeling;
                    LinearLayout containerEnableFreewheeling = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.container_enable_freewheeling);
                    if (containerEnableFreewheeling != null) {
                        i = R.id.containerEnableTurbo;
                        LinearLayout containerEnableTurbo = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerEnableTurbo);
                        if (containerEnableTurbo != null) {
                            i = R.id.containerIncreaseRateTurbo;
                            LinearLayout containerIncreaseRateTurbo = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerIncreaseRateTurbo);
                            if (containerIncreaseRateTurbo != null) {
                                i = R.id.containerStartKrpm;
                                LinearLayout containerStartKrpm = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerStartKrpm);
                                if (containerStartKrpm != null) {
                                    i = R.id.containerStopKrpm;
                                    LinearLayout containerStopKrpm = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerStopKrpm);
                                    if (containerStopKrpm != null) {
                                        i = R.id.containerTimingBoost;
                                        LinearLayout containerTimingBoost = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerTimingBoost);
                                        if (containerTimingBoost != null) {
                                            i = R.id.containerTimingTurbo;
                                            LinearLayout containerTimingTurbo = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.containerTimingTurbo);
                                            if (containerTimingTurbo != null) {
                                                i = R.id.editTextDecreaseRateTurbo;
                                                // The seven NumberPickerWithButtons looked up from
                                                // here on are the only views that later get both a
                                                // value-changed listener and a limit-exceeded
                                                // listener. Each cast must match the picker type
                                                // declared in the layout.
                                                NumberPickerWithButtons editTextDecreaseRateTurbo = (NumberPickerWithButtons) ViewBindings.findChildViewById(inflate, R.id.editTextDecreaseRateTurbo);
                                                if (editTextDecreaseRateTurbo != null) {
                                                    i = R.id.editTextDelayTurbo;
                                                    NumberPickerWithButtons editTextDelayTurbo = (NumberPickerWithButtons) ViewBindings.findChildViewById(inflate, R.id.editTextDelayTurbo);
                                                    if (editTextDelayTurbo != null) {
                                                        i = R.id.editTextIncreaseRateTurbo;
                                                        NumberPickerWithButtons editTextIncreaseRateTurbo = (NumberPickerWithButtons) ViewBindings.findChildViewById(inflate, R.id.editTextIncreaseRateTurbo);
                                                        if (editTextIncreaseRateTurbo != null) {
                                                            i = R.id.editTextStartKrpm;
                                                            NumberPickerWithButtons editTextStartKrpm = (NumberPickerWithButtons) ViewBindings.findChildViewById(inflate, R.id.editTextStartKrpm);
                                                            if (editTextStartKrpm != null) {
                                                                i = R.id.editTextStopKrpm;
                                                                NumberPickerWithButtons editTextStopKrpm = (NumberPickerWithButtons) ViewBindings.findChildViewById(inflate, R.id.editTextStopKrpm);
                                                                if (editTextStopKrpm != null) {
                                                                    i = R.id.editTextTimingBoost;
                                                                    NumberPickerWithButtons editTextTimingBoost = (NumberPickerWithButtons) ViewBindings.findChildViewById(inflate, R.id.editTextTimingBoost);
                                                                    if (editTextTimingBoost != null) {
                                                                        i = R.id.editTextTimingTurbo;
                                                                        NumberPickerWithButtons editTextTimingTurbo = (NumberPickerWithButtons) ViewBindings.findChildViewById(inflate, R.id.editTextTimingTurbo);
                                                                        if (editTextTimingTurbo != null) {
                                                                            i = R.id.switchEnableBoost;
                                                                            // The three SwitchCompat views get click listeners
                                                                            // later, not checked-change listeners. A click
                                                                            // listener fires on user taps, and setChecked calls
                                                                            // made in code do not fire it.
                                                                            SwitchCompat switchEnableBoost = (SwitchCompat) ViewBindings.findChildViewById(inflate, R.id.switchEnableBoost);
                                                                            if (switchEnableBoost != null) {
                                                                                i = R.id.switch_enable_freewheeling;
                                                                                SwitchCompat switchEnableFreewheeling = (SwitchCompat) ViewBindings.findChildViewById(inflate, R.id.switch_enable_freewheeling);
                                                                                if (switchEnableFreewheeling != null) {
                                                                                    i = R.id.switchEnableTurbo;
                                                                                    SwitchCompat switchEnableTurbo = (SwitchCompat) ViewBindings.findChildViewById(inflate, R.id.switchEnableTurbo);
                                                                                    if (switchEnableTurbo != null) {
                                                                                        i = R.id.textViewDecreaseRateTurbo;
                                                                                        // From here the ladder checks the label, range, unit
                                                                                        // and warning TextViews. None of them gets a
                                                                                        // listener in this method. They are only required to
                                                                                        // exist and are handed to the binding.
                                                                                        TextView textViewDecreaseRateTurbo = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewDecreaseRateTurbo);
                                                                                        if (textViewDecreaseRateTurbo != null) {
                                                                                            i = R.id.textViewDecreaseRateTurboRange;
                                                                                            TextView textViewDecreaseRateTurboRange = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewDecreaseRateTurboRange);
                                                                                            if (textViewDecreaseRateTurboRange != null) {
                                                                                                i = R.id.textViewDecreaseRateTurboUnit;
                                                                                                TextView textViewDecreaseRateTurboUnit = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewDecreaseRateTurboUnit);
                                                                                                if (textViewDecreaseRateTurboUnit != null) {
                                                                                                    i = R.id.textViewDelayTurbo;
                                                                                                    TextView textViewDelayTurbo = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewDelayTurbo);
                                                                                                    if (textViewDelayTurbo != null) {
                                                                                                        i = R.id.textViewDelayTurboRange;
                                                                                                        TextView textViewDelayTurboRange = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewDelayTurboRange);
                                                                                                        if (textViewDelayTurboRange != null) {
                                                                                                            i = R.id.textViewDelayTurboUnit;
                                                                                                            TextView textViewDelayTurboUnit = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewDelayTurboUnit);
                                                                                                            if (textViewDelayTurboUnit != null) {
                                                                                                                i = R.id.textViewEnableBoost;
                                                                                                                TextView textViewEnableBoost = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewEnableBoost);
                                                                                                                if (textViewEnableBoost != null) {
                                                                                                                    i = R.id.textViewEnableFreewheeling;
                                                                                                                    TextView textViewEnableFreewheeling = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewEnableFreewheeling);
                                                                                                                    if (textViewEnableFreewheeling != null) {
                                                                                                                        i = R.id.textViewEnableTurbo;
                                                                                                                        TextView textViewEnableTurbo = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewEnableTurbo);
                                                                                                                        if (textViewEnableTurbo != null) {
                                                                                                                            i = R.id.textViewIncreaseRateTurbo;
                                                                                                                            TextView textViewIncreaseRateTurbo = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewIncreaseRateTurbo);
                                                                                                                            if (textViewIncreaseRateTurbo != null) {
                                                                                                                                i = R.id.textViewIncreaseRateTurboRange;
                                                                                                                                TextView textViewIncreaseRateTurboRange = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewIncreaseRateTurboRange);
                                                                                                                                if (textViewIncreaseRateTurboRange != null) {
                                                                                                                                    i = R.id.textViewIncreaseRateTurboUnit;
                                                                                                                                    TextView textViewIncreaseRateTurboUnit = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewIncreaseRateTurboUnit);
                                                                                                                                    if (textViewIncreaseRateTurboUnit != null) {
                                                                                                                                        i = R.id.textViewStartKrpm;
                                                                                                                                        TextView textViewStartKrpm = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewStartKrpm);
                                                                                                                                        if (textViewStartKrpm != null) {
                                                                                                                                            i = R.id.textViewStartKrpmRange;
                                                                                                                                            TextView textViewStartKrpmRange = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewStartKrpmRange);
                                                                                                                                            if (textViewStartKrpmRange != null) {
                                                                                                                                                i = R.id.textViewStartKrpmUnit;
                                                                                                                                                TextView textViewStartKrpmUnit = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewStartKrpmUnit);
                                                                                                                                                if (textViewStartKrpmUnit != null) {
                                                                                                                                                    i = R.id.textViewStopKrpm;
                                                                                                                                                    TextView textViewStopKrpm = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewStopKrpm);
                                                                                                                                                    if (textViewStopKrpm != null) {
                                                                                                                                                        i = R.id.textViewStopKrpmRange;
                                                                                                                                                        TextView textViewStopKrpmRange = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewStopKrpmRange);
                                                                                                                                                        if (textViewStopKrpmRange != null) {
                                                                                                                                                            i = R.id.textViewStopKrpmUnit;
                                                                                                                                                            TextView textViewStopKrpmUnit = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewStopKrpmUnit);
                                                                                                                                                            if (textViewStopKrpmUnit != null) {
                                                                                                                                                                // Only the stop-speed and turbo-timing rows have a
                                                                                                                                                                // warning TextView. The view model likewise exposes
                                                                                                                                                                // stopKrpmWarning and timingTurboWarning, and both
                                                                                                                                                                // are passed to ObserverRegistrar further down.
                                                                                                                                                                i = R.id.textViewStopKrpmWarning;
                                                                                                                                                                TextView textViewStopKrpmWarning = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewStopKrpmWarning);
                                                                                                                                                                if (textViewStopKrpmWarning != null) {
                                                                                                                                                                    i = R.id.textViewTimingBoost;
                                                                                                                                                                    TextView textViewTimingBoost = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewTimingBoost);
                                                                                                                                                                    if (textViewTimingBoost != null) {
                                                                                                                                                                        i = R.id.textViewTimingBoostRange;
                                                                                                                                                                        TextView textViewTimingBoostRange = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewTimingBoostRange);
                                                                                                                                                                        if (textViewTimingBoostRange != null) {
                                                                                                                                                                            i = R.id.textViewTimingBoostUnit;
                                                                                                                                                                            TextView textViewTimingBoostUnit = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewTimingBoostUnit);
                                                                                                                                                                            if (textViewTimingBoostUnit != null) {
                                                                                                                                                                                i = R.id.textViewTimingTurbo;
                                                                                                                                                                                TextView textViewTimingTurbo = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewTimingTurbo);
                                                                                                                                                                                if (textViewTimingTurbo != null) {
                                                                                                                                                                                    i = R.id.textViewTimingTurboRange;
                                                                                                                                                                                    TextView textViewTimingTurboRange = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewTimingTurboRange);
                                                                                                                                                                                    if (textViewTimingTurboRange != null) {
                                                                                                                                                                                        i = R.id.textViewTimingTurboUnit;
                                                                                                                                                                                        TextView textViewTimingTurboUnit = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewTimingTurboUnit);
                                                                                                                                                                                        if (textViewTimingTurboUnit != null) {
                                                                                                                                                                                            i = R.id.textViewTimingTurboWarning;
                                                                                                                                                                                            TextView textViewTimingTurboWarning = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewTimingTurboWarning);
                                                                                                                                                                                            if (textViewTimingTurboWarning != null) {
                                                                                                                                                                                                // The cast assumes the layout's root element is a
                                                                                                                                                                                                // ScrollView. Another root type throws
                                                                                                                                                                                                // ClassCastException here, after all the child
                                                                                                                                                                                                // lookups have already passed.
                                                                                                                                                                                                ScrollView scrollView = (ScrollView) inflate;
                                                                                                                                                                                                // The root is passed twice, first as the binding's
                                                                                                                                                                                                // root and last as scrollView, so binding.root and
                                                                                                                                                                                                // binding.scrollView are the same object. Many
                                                                                                                                                                                                // parameters share a type, so the argument order
                                                                                                                                                                                                // must match the AdvanceBinding constructor exactly:
                                                                                                                                                                                                // a swap would compile and then wire the wrong
                                                                                                                                                                                                // views. binding is assigned only here, so an
                                                                                                                                                                                                // earlier throw leaves binding with whatever value
                                                                                                                                                                                                // it held before.
                                                                                                                                                                                                this.binding = new AdvanceBinding(scrollView, containerDecreaseRateTurbo, containerDelayTurbo, containerEnableBoost, containerEnableFreewheeling, containerEnableTurbo, containerIncreaseRateTurbo, containerStartKrpm, containerStopKrpm, containerTimingBoost, containerTimingTurbo, editTextDecreaseRateTurbo, editTextDelayTurbo, editTextIncreaseRateTurbo, editTextStartKrpm, editTextStopKrpm, editTextTimingBoost, editTextTimingTurbo, switchEnableBoost, switchEnableFreewheeling, switchEnableTurbo, textViewDecreaseRateTurbo, textViewDecreaseRateTurboRange, textViewDecreaseRateTurboUnit, textViewDelayTurbo, textViewDelayTurboRange, textViewDelayTurboUnit, textViewEnableBoost, textViewEnableFreewheeling, textViewEnableTurbo, textViewIncreaseRateTurbo, textViewIncreaseRateTurboRange, textViewIncreaseRateTurboUnit, textViewStartKrpm, textViewStartKrpmRange, textViewStartKrpmUnit, textViewStopKrpm, textViewStopKrpmRange, textViewStopKrpmUnit, textViewStopKrpmWarning, textViewTimingBoost, textViewTimingBoostRange, textViewTimingBoostUnit, textViewTimingTurbo, textViewTimingTurboRange, textViewTimingTurboUnit, textViewTimingTurboWarning, scrollView);
                                                                                                                                                                                                // The checked value is not used further. The method
                                                                                                                                                                                                // returns binding.root at the end, which is this
                                                                                                                                                                                                // same ScrollView.
                                                                                                                                                                                                Intrinsics.checkNotNullExpressionValue(scrollView, "binding.root");
                                                                                                                                                                                                // viewModel is only assigned in onAttach. If onAttach has not run,
                                                                                                                                                                                                // the throw below ends onCreateView after binding is set but
                                                                                                                                                                                                // before any observer or listener is attached.
                                                                                                                                                                                                AdvanceViewModel advanceViewModel = this.viewModel;
                                                                                                                                                                                                if (advanceViewModel == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                                                                                                                                                                    // throwUninitializedPropertyAccessException always
                                                                                                                                                                                                    // throws, so this throw null is never reached. It
                                                                                                                                                                                                    // only ends the branch for the Java compiler, which
                                                                                                                                                                                                    // lets the local be treated as non-null below. The
                                                                                                                                                                                                    // same pattern repeats after every check in this
                                                                                                                                                                                                    // class.
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // getViewLifecycleOwner is passed rather than this,
                                                                                                                                                                                                // so the registration is tied to the lifecycle owner
                                                                                                                                                                                                // of the current view, which the fragment replaces
                                                                                                                                                                                                // each time its view is recreated. The integer goes
                                                                                                                                                                                                // to ObserverRegistrar with the field. The observe
                                                                                                                                                                                                // calls in this method use 0, 18, 21, 24, 25, 3, 4,
                                                                                                                                                                                                // 5, 8, 11, 14 and 17, each exactly once.
                                                                                                                                                                                                ObserverRegistrar.observe(this, 0, advanceViewModel.enableBoost, getViewLifecycleOwner());
                                                                                                                                                                                                AdvanceBinding advanceBinding2 = this.binding;
                                                                                                                                                                                                // binding was assigned just above and nothing in
                                                                                                                                                                                                // this method clears it. This check and the
                                                                                                                                                                                                // identical ones below cannot fail while onCreateView runs
                                                                                                                                                                                                // straight through.
                                                                                                                                                                                                if (advanceBinding2 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // SwitchClickListener gets 1 for the boost switch, 0
                                                                                                                                                                                                // for the turbo switch and 2 for the freewheeling
                                                                                                                                                                                                // switch. The code given to the listener, not the
                                                                                                                                                                                                // order of these lines, is what pairs a listener
                                                                                                                                                                                                // with its switch. A copied line with an unchanged
                                                                                                                                                                                                // code would give two switches the same code.
                                                                                                                                                                                                advanceBinding2.switchEnableBoost.setOnClickListener(new SwitchClickListener(this, 1));
                                                                                                                                                                                                AdvanceViewModel advanceViewModel2 = this.viewModel;
                                                                                                                                                                                                if (advanceViewModel2 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // The wiring goes row by row. The boost rows come
                                                                                                                                                                                                // first (enableBoost, timingBoost, startKrpm,
                                                                                                                                                                                                // stopKrpm and its warning), then the turbo rows,
                                                                                                                                                                                                // and freewheeling comes last. In each row the field
                                                                                                                                                                                                // goes to ObserverRegistrar before the listeners on
                                                                                                                                                                                                // that row's view are set.
                                                                                                                                                                                                ObserverRegistrar.observe(this, 18, advanceViewModel2.timingBoost, getViewLifecycleOwner());
                                                                                                                                                                                                AdvanceBinding advanceBinding4 = this.binding;
                                                                                                                                                                                                if (advanceBinding4 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // Each picker gets two AdvanceListener instances
                                                                                                                                                                                                // with consecutive codes, the lower for value
                                                                                                                                                                                                // changes and the higher for limit overruns. The
                                                                                                                                                                                                // pairs are 19 and 20 here, 22 and 23 for the start
                                                                                                                                                                                                // speed, 1 and 2 for the stop speed, then 6 and 7, 9
                                                                                                                                                                                                // and 10, 12 and 13, and 15 and 16 for the turbo
                                                                                                                                                                                                // pickers. Codes 26 and 27 go to the delayed
                                                                                                                                                                                                // callbacks.
                                                                                                                                                                                                advanceBinding4.editTextTimingBoost.setValueChangedListener(new AdvanceListener(this, 19));
                                                                                                                                                                                                AdvanceBinding advanceBinding5 = this.binding;
                                                                                                                                                                                                if (advanceBinding5 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // The limit-exceeded hook is registered separately
                                                                                                                                                                                                // from the value-changed one, with its own code, so
                                                                                                                                                                                                // the two kinds of picker events reach different
                                                                                                                                                                                                // AdvanceListener instances.
                                                                                                                                                                                                advanceBinding5.editTextTimingBoost.setLimitExceededListener(new AdvanceListener(this, 20));
                                                                                                                                                                                                AdvanceViewModel advanceViewModel3 = this.viewModel;
                                                                                                                                                                                                if (advanceViewModel3 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // startKrpm is observed here, and both advance
                                                                                                                                                                                                // handlers also pass its current value to
                                                                                                                                                                                                // applyStartKrpm after every applied message,
                                                                                                                                                                                                // whether or not the field changed.
                                                                                                                                                                                                ObserverRegistrar.observe(this, 21, advanceViewModel3.startKrpm, getViewLifecycleOwner());
                                                                                                                                                                                                AdvanceBinding advanceBinding7 = this.binding;
                                                                                                                                                                                                if (advanceBinding7 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // Value changes on the start-speed picker reach
                                                                                                                                                                                                // AdvanceListener code 22. Its limit hook below uses
                                                                                                                                                                                                // 23.
                                                                                                                                                                                                advanceBinding7.editTextStartKrpm.setValueChangedListener(new AdvanceListener(this, 22));
                                                                                                                                                                                                AdvanceBinding advanceBinding8 = this.binding;
                                                                                                                                                                                                if (advanceBinding8 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // The limit hook for the start-speed picker, code
                                                                                                                                                                                                // 23, one above the value-changed code of the same
                                                                                                                                                                                                // picker.
                                                                                                                                                                                                advanceBinding8.editTextStartKrpm.setLimitExceededListener(new AdvanceListener(this, 23));
                                                                                                                                                                                                AdvanceViewModel advanceViewModel4 = this.viewModel;
                                                                                                                                                                                                if (advanceViewModel4 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // The stop speed has two observed fields: the value
                                                                                                                                                                                                // itself here, with code 24, and its warning just
                                                                                                                                                                                                // below, with code 25.
                                                                                                                                                                                                ObserverRegistrar.observe(this, 24, advanceViewModel4.stopKrpm, getViewLifecycleOwner());
                                                                                                                                                                                                AdvanceViewModel advanceViewModel5 = this.viewModel;
                                                                                                                                                                                                if (advanceViewModel5 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // No view is given a listener for stopKrpmWarning in
                                                                                                                                                                                                // this method. The view model changes it, and the
                                                                                                                                                                                                // advance handlers call updateWarnings after writing
                                                                                                                                                                                                // their fields.
                                                                                                                                                                                                ObserverRegistrar.observe(this, 25, advanceViewModel5.stopKrpmWarning, getViewLifecycleOwner());
                                                                                                                                                                                                AdvanceBinding advanceBinding11 = this.binding;
                                                                                                                                                                                                if (advanceBinding11 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // AdvanceListener integers start again from 1 here.
                                                                                                                                                                                                // SwitchClickListener uses its own numbering (0,
                                                                                                                                                                                                // 1, 2), separate from these.
                                                                                                                                                                                                advanceBinding11.editTextStopKrpm.setValueChangedListener(new AdvanceListener(this, 1));
                                                                                                                                                                                                AdvanceBinding advanceBinding12 = this.binding;
                                                                                                                                                                                                if (advanceBinding12 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // The limit hook for the stop-speed picker, code 2,
                                                                                                                                                                                                // following the value-changed code 1 set just above.
                                                                                                                                                                                                advanceBinding12.editTextStopKrpm.setLimitExceededListener(new AdvanceListener(this, 2));
                                                                                                                                                                                                AdvanceViewModel advanceViewModel6 = this.viewModel;
                                                                                                                                                                                                if (advanceViewModel6 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // enableTurbo is observed with code 3. The switch's
                                                                                                                                                                                                // own click listener comes next with its separate
                                                                                                                                                                                                // SwitchClickListener code.
                                                                                                                                                                                                ObserverRegistrar.observe(this, 3, advanceViewModel6.enableTurbo, getViewLifecycleOwner());
                                                                                                                                                                                                AdvanceBinding advanceBinding14 = this.binding;
                                                                                                                                                                                                if (advanceBinding14 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // The turbo switch uses SwitchClickListener code 0.
                                                                                                                                                                                                // The numbering of this listener class does not
                                                                                                                                                                                                // follow the row order, since the boost switch,
                                                                                                                                                                                                // wired first, has 1.
                                                                                                                                                                                                advanceBinding14.switchEnableTurbo.setOnClickListener(new SwitchClickListener(this, 0));
                                                                                                                                                                                                AdvanceViewModel advanceViewModel7 = this.viewModel;
                                                                                                                                                                                                if (advanceViewModel7 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // timingTurbo (code 4) and its warning (code 5) are
                                                                                                                                                                                                // observed back to back, the same arrangement as the
                                                                                                                                                                                                // stop speed and its warning.
                                                                                                                                                                                                ObserverRegistrar.observe(this, 4, advanceViewModel7.timingTurbo, getViewLifecycleOwner());
                                                                                                                                                                                                AdvanceViewModel advanceViewModel8 = this.viewModel;
                                                                                                                                                                                                if (advanceViewModel8 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // timingTurboWarning has a TextView but no listener
                                                                                                                                                                                                // of its own here, like stopKrpmWarning.
                                                                                                                                                                                                ObserverRegistrar.observe(this, 5, advanceViewModel8.timingTurboWarning, getViewLifecycleOwner());
                                                                                                                                                                                                AdvanceBinding advanceBinding17 = this.binding;
                                                                                                                                                                                                if (advanceBinding17 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // Value changes on the turbo-timing picker go to
                                                                                                                                                                                                // AdvanceListener code 6.
                                                                                                                                                                                                advanceBinding17.editTextTimingTurbo.setValueChangedListener(new AdvanceListener(this, 6));
                                                                                                                                                                                                AdvanceBinding advanceBinding18 = this.binding;
                                                                                                                                                                                                if (advanceBinding18 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // The limit hook for the turbo-timing picker, code
                                                                                                                                                                                                // 7.
                                                                                                                                                                                                advanceBinding18.editTextTimingTurbo.setLimitExceededListener(new AdvanceListener(this, 7));
                                                                                                                                                                                                AdvanceViewModel advanceViewModel9 = this.viewModel;
                                                                                                                                                                                                if (advanceViewModel9 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // The delayTurbo field holds the value after the
                                                                                                                                                                                                // handlers divide the raw transfer value by ten.
                                                                                                                                                                                                // This observer and the picker listeners below
                                                                                                                                                                                                // therefore work with that reduced number, not the
                                                                                                                                                                                                // raw one the transfers carry.
                                                                                                                                                                                                ObserverRegistrar.observe(this, 8, advanceViewModel9.delayTurbo, getViewLifecycleOwner());
                                                                                                                                                                                                AdvanceBinding advanceBinding20 = this.binding;
                                                                                                                                                                                                if (advanceBinding20 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // Value changes on the delay picker reach
                                                                                                                                                                                                // AdvanceListener code 9.
                                                                                                                                                                                                advanceBinding20.editTextDelayTurbo.setValueChangedListener(new AdvanceListener(this, 9));
                                                                                                                                                                                                AdvanceBinding advanceBinding21 = this.binding;
                                                                                                                                                                                                if (advanceBinding21 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // The limit hook for the delay picker, code 10.
                                                                                                                                                                                                advanceBinding21.editTextDelayTurbo.setLimitExceededListener(new AdvanceListener(this, 10));
                                                                                                                                                                                                AdvanceViewModel advanceViewModel10 = this.viewModel;
                                                                                                                                                                                                if (advanceViewModel10 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // increaseRateTurbo is observed with code 11. The
                                                                                                                                                                                                // two rate rows that follow have the same shape: one
                                                                                                                                                                                                // observe call, then a value-changed listener and a
                                                                                                                                                                                                // limit-exceeded listener.
                                                                                                                                                                                                ObserverRegistrar.observe(this, 11, advanceViewModel10.increaseRateTurbo, getViewLifecycleOwner());
                                                                                                                                                                                                AdvanceBinding advanceBinding23 = this.binding;
                                                                                                                                                                                                if (advanceBinding23 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // Value changes on the increase-rate picker go to
                                                                                                                                                                                                // code 12.
                                                                                                                                                                                                advanceBinding23.editTextIncreaseRateTurbo.setValueChangedListener(new AdvanceListener(this, 12));
                                                                                                                                                                                                AdvanceBinding advanceBinding24 = this.binding;
                                                                                                                                                                                                if (advanceBinding24 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // The limit hook for the increase-rate picker, code
                                                                                                                                                                                                // 13.
                                                                                                                                                                                                advanceBinding24.editTextIncreaseRateTurbo.setLimitExceededListener(new AdvanceListener(this, 13));
                                                                                                                                                                                                AdvanceViewModel advanceViewModel11 = this.viewModel;
                                                                                                                                                                                                if (advanceViewModel11 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // decreaseRateTurbo is observed with code 14.
                                                                                                                                                                                                ObserverRegistrar.observe(this, 14, advanceViewModel11.decreaseRateTurbo, getViewLifecycleOwner());
                                                                                                                                                                                                AdvanceBinding advanceBinding26 = this.binding;
                                                                                                                                                                                                if (advanceBinding26 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // Value changes on the decrease-rate picker go to
                                                                                                                                                                                                // code 15.
                                                                                                                                                                                                advanceBinding26.editTextDecreaseRateTurbo.setValueChangedListener(new AdvanceListener(this, 15));
                                                                                                                                                                                                AdvanceBinding advanceBinding27 = this.binding;
                                                                                                                                                                                                if (advanceBinding27 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // The limit hook for the decrease-rate picker, code
                                                                                                                                                                                                // 16, the last of the consecutive picker pairs.
                                                                                                                                                                                                advanceBinding27.editTextDecreaseRateTurbo.setLimitExceededListener(new AdvanceListener(this, 16));
                                                                                                                                                                                                AdvanceViewModel advanceViewModel12 = this.viewModel;
                                                                                                                                                                                                if (advanceViewModel12 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // enableFreewheeling is observed even though only
                                                                                                                                                                                                // the AdvanceV2Transfer handler writes it. With
                                                                                                                                                                                                // AdvanceTransfer messages alone, it keeps whatever
                                                                                                                                                                                                // value it already held.
                                                                                                                                                                                                ObserverRegistrar.observe(this, 17, advanceViewModel12.enableFreewheeling, getViewLifecycleOwner());
                                                                                                                                                                                                AdvanceBinding advanceBinding29 = this.binding;
                                                                                                                                                                                                if (advanceBinding29 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // The freewheeling switch uses SwitchClickListener
                                                                                                                                                                                                // code 2, the last of the three switch codes.
                                                                                                                                                                                                advanceBinding29.switchEnableFreewheeling.setOnClickListener(new SwitchClickListener(this, 2));
                                                                                                                                                                                                AdvanceBinding advanceBinding30 = this.binding;
                                                                                                                                                                                                if (advanceBinding30 == null) {
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                // The touch listener is set on the scroll view,
                                                                                                                                                                                                // which is also the returned root, so it covers
                                                                                                                                                                                                // touches that reach the scroll view anywhere on the
                                                                                                                                                                                                // screen. FocusTouchListener is given only this
                                                                                                                                                                                                // fragment.
                                                                                                                                                                                                advanceBinding30.scrollView.setOnTouchListener(new FocusTouchListener(this));
                                                                                                                                                                                                // requireContext throws IllegalStateException when
                                                                                                                                                                                                // the fragment is not attached. During onCreateView
                                                                                                                                                                                                // the fragment is attached, so the call returns the
                                                                                                                                                                                                // host context.
                                                                                                                                                                                                Context context = requireContext();
                                                                                                                                                                                                // A TransitionInflater is created from that context
                                                                                                                                                                                                // for this one inflation. Nothing keeps it
                                                                                                                                                                                                // afterwards.
                                                                                                                                                                                                TransitionInflater transitionHelper = TransitionInflater.from(context);
                                                                                                                                                                                                // The enter transition is replaced with a freshly
                                                                                                                                                                                                // inflated fade each time onCreateView runs. Any
                                                                                                                                                                                                // earlier transition object set on this fragment is
                                                                                                                                                                                                // therefore overwritten.
                                                                                                                                                                                                setEnterTransition(transitionHelper.inflateTransition(R.transition.fade));
                                                                                                                                                                                                AdvanceBinding advanceBinding31 = this.binding;
                                                                                                                                                                                                // binding is read again instead of reusing the local
                                                                                                                                                                                                // scrollView. Both give the same object. The null
                                                                                                                                                                                                // branch below cannot be taken, because binding was
                                                                                                                                                                                                // assigned earlier in this call.
                                                                                                                                                                                                if (advanceBinding31 != null) {
                                                                                                                                                                                                    // binding.root is the value returned to the
                                                                                                                                                                                                    // framework as this fragment's view, the same
                                                                                                                                                                                                    // ScrollView that received the touch listener.
                                                                                                                                                                                                    ScrollView scrollView2 = advanceBinding31.root;
                                                                                                                                                                                                    Intrinsics.checkNotNullExpressionValue(scrollView2, "binding.root");
                                                                                                                                                                                                    return scrollView2;
                                                                                                                                                                                                }
                                                                                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                                                                                                                                throw null;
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
                    }
                }
            }
        }
        // Reached only when a lookup returned null. i holds the missing view's id, and
        // getResourceName turns it into a package:type/entry name, so a missing switchEnableTurbo
        // gives a message ending in id/switchEnableTurbo. By this point no observer or listener
        // has been registered.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public void onResume() {
        // Set at the start of onResume, before any registration or flag change.
        super.onResume();
        // Creates the shared EventBusHelper if none exists yet. onPause does the same, so both
        // reach the instance stored in EventBusHelper.instance.
        EventBusHelper eventBusHelper = EventBusHelper.instance;
        // The first of onResume or onPause to run builds the helper with a null argument and
        // stores it in the static field, and every later call reuses it. Both methods run on the
        // main thread, as lifecycle callbacks do, so this check and store do not overlap with the
        // copy in onPause.
        if (eventBusHelper == null) {
            eventBusHelper = new EventBusHelper(null);
            EventBusHelper.instance = eventBusHelper;
        }
        // This check cannot fail: the local was either read as non-null or has just been assigned
        // a new object.
        Intrinsics.checkNotNull(eventBusHelper);
        // Must stay paired with the unregister in onPause. Together the two calls bound the period
        // in which the @Subscribe handlers below receive events.
        eventBusHelper.register(this);
        // Only a call that finds alertsEnabled true clears it and schedules the callback. Another
        // onResume call while the flag is still false schedules nothing, so at most one callback is
        // pending from here.
        if (this.alertsEnabled) {
            // Worked case: on the first resume the flag is true, so it becomes false and callback
            // 26 is scheduled. If the fragment is paused and resumed again before that callback
            // runs, the flag is still false here and nothing more is scheduled.
            this.alertsEnabled = false;
            // The delay value 2000 is the same one pauseDataForDelay passes with code 27. The
            // callback is created with this fragment and is scheduled whether or not the fragment
            // later pauses or loses its view.
            AppUtils.runDelayed(2000, new AdvanceListener(this, 26));
        }
    }

    /**
     * Every pause unregisters, so between onPause and the next onResume no handler in this class
     * runs. These subscriptions are not sticky, so advance messages posted in that window are not
     * delivered later when the fragment resumes. Neither flag is touched here.
     */
    @Override
    public void onPause() {
        // Set at the start of onPause, before unregistering.
        super.onPause();
        // Same lazy creation as in onResume, so unregister reaches the instance that register used.
        EventBusHelper eventBusHelper = EventBusHelper.instance;
        // The same lazy creation as in onResume. Whichever method runs first creates the helper,
        // and the other finds it in EventBusHelper.instance.
        if (eventBusHelper == null) {
            eventBusHelper = new EventBusHelper(null);
            EventBusHelper.instance = eventBusHelper;
        }
        // This cannot fail, for the same reason as in onResume: the local was read non-null or was
        // just assigned.
        Intrinsics.checkNotNull(eventBusHelper);
        // Paired with the register call in onResume. The fragment lifecycle alternates resume and
        // pause, so registration and removal alternate for this instance.
        eventBusHelper.unregister(this);
    }

    /**
     * ThreadMode.MAIN makes every view-model write below happen on the main thread, whatever
     * thread posted the message. Fields are compared one at a time. A field is written only when
     * it is null or differs from the message. After that, warnings are refreshed, applyStartKrpm
     * gets the current start speed, and dataReceived is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(AdvanceTransfer advanceTransfer) {
        // A null msg fails here, with the parameter named msg, before any flag is read.
        Intrinsics.checkNotNullParameter(advanceTransfer, "msg");
        // When dataEnabled is false the whole message is dropped. No field is partly written, and
        // viewModel is not read.
        if (this.dataEnabled) {
            AdvanceViewModel advanceViewModel = this.viewModel;
            // The viewModel check comes after the dataEnabled check. A dropped message therefore
            // never throws, even when onAttach has not run.
            if (advanceViewModel != null) {
                // The same check again. msg was already checked at entry, so this one cannot fail.
                Intrinsics.checkNotNullParameter(advanceTransfer, "msg");
                // turboOn is a default that the enableTurbo test below may clear. Nothing reads it
                // before that test.
                boolean turboOn = true;
                // Only the exact value 1 counts as on. For example, enableBoost 1 gives true, and
                // 0 or 2 give false.
                boolean boostOn = advanceTransfer.enableBoost == 1 ? true : false;
                // areEqual is null-safe. When the value is null, the new Boolean never matches it,
                // so the first message always writes the switch state.
                if (!Intrinsics.areEqual(Boolean.valueOf(Boolean.valueOf(boostOn).booleanValue()), advanceViewModel.enableBoost.getValue())) {
                    // Worked case: the field holds TRUE and the message has enableBoost 0, so
                    // areEqual is false and the field becomes false. If both say true, nothing is
                    // written.
                    advanceViewModel.enableBoost.setValue(Boolean.valueOf(boostOn).booleanValue());
                }
                // timingBoost is a short, and comparing it with num.intValue() widens it without
                // changing the value. A negative short such as -5 is therefore compared and stored
                // as -5.
                short timingBoost = advanceTransfer.timingBoost;
                Integer num = advanceViewModel.timingBoost.getValue();
                // Writes only when the value is null or a different number. An identical repeat
                // leaves the field untouched.
                if (num == null || timingBoost != num.intValue()) {
                    // The cast only widens short to int, and the field receives the same number.
                    advanceViewModel.timingBoost.setValue((int) timingBoost);
                }
                // The message's startKrpmBoost feeds the startKrpm field. The same field is read
                // back at the end and passed to applyStartKrpm.
                short startKrpm = advanceTransfer.startKrpmBoost;
                Integer num2 = advanceViewModel.startKrpm.getValue();
                // Worked case: with the field holding 12 and a message carrying 12, nothing is
                // written. With 12 and 14, the field becomes 14. With a null field, any value is
                // written.
                if (num2 == null || startKrpm != num2.intValue()) {
                    advanceViewModel.startKrpm.setValue((int) startKrpm);
                }
                // The message's stopKrpmBoost feeds the stopKrpm field under the same
                // write-only-when-different rule.
                short stopKrpm = advanceTransfer.stopKrpmBoost;
                Integer num3 = advanceViewModel.stopKrpm.getValue();
                // A repeat of the held value leaves stopKrpm untouched. The warning refresh below
                // still runs.
                if (num3 == null || stopKrpm != num3.intValue()) {
                    advanceViewModel.stopKrpm.setValue((int) stopKrpm);
                }
                // Same exact-1 rule as boost. turboOn starts true and is cleared for any value
                // other than 1.
                if (advanceTransfer.enableTurbo != 1) {
                    // Any value other than 1 ends up here. For example, enableTurbo 0 or 3 leaves
                    // turboOn false.
                    turboOn = false;
                }
                // The comparison works the same way as for boost. A null held value never equals
                // the boxed boolean, so it is always replaced.
                if (!Intrinsics.areEqual(Boolean.valueOf(Boolean.valueOf(turboOn).booleanValue()), advanceViewModel.enableTurbo.getValue())) {
                    advanceViewModel.enableTurbo.setValue(Boolean.valueOf(turboOn).booleanValue());
                }
                // timingTurbo is widened from short and compared in the same way as timingBoost.
                short timingTurbo = advanceTransfer.timingTurbo;
                Integer num4 = advanceViewModel.timingTurbo.getValue();
                // Worked case: the field holds 20 and the message carries 20, so there is no
                // write. If the message carries 22, the field becomes 22.
                if (num4 == null || timingTurbo != num4.intValue()) {
                    advanceViewModel.timingTurbo.setValue((int) timingTurbo);
                }
                // the device reports the delay ten times finer than it is shown
                int delayTurbo = advanceTransfer.delayTurbo / 10;
                // Integer division truncates toward zero. A raw 125 gives 12 and a raw 9 gives 0.
                // Because the comparison happens after dividing, a change from raw 120 to raw 125
                // leaves the field at 12 and causes no write.
                Integer num5 = advanceViewModel.delayTurbo.getValue();
                if (num5 == null || delayTurbo != num5.intValue()) {
                    // The field stores the divided value, one tenth of the raw delay rounded
                    // toward zero. A raw -15 would become -1.
                    advanceViewModel.delayTurbo.setValue(delayTurbo);
                }
                // increaseRateTurbo is widened from short and compared under the same rule as the
                // other numeric fields.
                short increaseRate = advanceTransfer.increaseRateTurbo;
                Integer num6 = advanceViewModel.increaseRateTurbo.getValue();
                // A null field or a different number causes a write. An equal number is skipped.
                if (num6 == null || increaseRate != num6.intValue()) {
                    advanceViewModel.increaseRateTurbo.setValue((int) increaseRate);
                }
                // decreaseRateTurbo is the last numeric field this handler copies.
                short decreaseRate = advanceTransfer.decreaseRateTurbo;
                Integer num7 = advanceViewModel.decreaseRateTurbo.getValue();
                // The same null-or-different test decides whether decreaseRateTurbo is written.
                if (num7 == null || decreaseRate != num7.intValue()) {
                    advanceViewModel.decreaseRateTurbo.setValue((int) decreaseRate);
                }
                // This runs after every field write so that it sees this message's values, and it
                // runs even when nothing changed. Moving it above the writes would evaluate the
                // warnings against the previous message's values.
                advanceViewModel.updateWarnings();
                Integer num8 = advanceViewModel.startKrpm.getValue();
                // startKrpm was written above whenever it was null or different, so here it equals
                // startKrpmBoost. If that assumption ever fails, this check throws before
                // applyStartKrpm or dataReceived are reached.
                Intrinsics.checkNotNull(num8);
                // applyStartKrpm is called on every applied message, including ones that did not
                // change startKrpm.
                advanceViewModel.applyStartKrpm(num8.intValue());
                // Set last, after all writes and both calls, so an exception in an earlier step
                // leaves it unchanged. Every applied message sets it to true, and this handler
                // never clears it.
                advanceViewModel.dataReceived = true;
                // The return skips the throw below. That throw is reached only when dataEnabled is
                // true and viewModel is still null.
                return;
            }
            // This branch runs for a message delivered while dataEnabled is true but before
            // onAttach has assigned viewModel. The exception names the viewModel property.
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    /**
     * Repeats the AdvanceTransfer handler field for field: the same exact-1 rule for the switches,
     * the same division of delayTurbo by ten, and the same closing calls. The one addition is
     * enableFreewheeling, written just before updateWarnings. The bus picks the handler by the
     * posted message's class. The shared steps are duplicated, so a change to one handler must be
     * made in both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(AdvanceV2Transfer advanceV2Transfer) {
        // A null msg fails here before dataEnabled is read.
        Intrinsics.checkNotNullParameter(advanceV2Transfer, "msg");
        // As in the other advance handler, a false dataEnabled drops the whole message, and
        // viewModel is never read.
        if (this.dataEnabled) {
            AdvanceViewModel advanceViewModel = this.viewModel;
            // A null viewModel falls through to the throw at the end of this handler, and that
            // path is taken only while dataEnabled is true.
            if (advanceViewModel != null) {
                Intrinsics.checkNotNullParameter(advanceV2Transfer, "msg");
                boolean turboOn = true;
                // The exact-1 rule applies, so enableBoost 1 gives true and any other value gives
                // false.
                boolean boostOn = advanceV2Transfer.enableBoost == 1 ? true : false;
                if (!Intrinsics.areEqual(Boolean.valueOf(Boolean.valueOf(boostOn).booleanValue()), advanceViewModel.enableBoost.getValue())) {
                    advanceViewModel.enableBoost.setValue(Boolean.valueOf(boostOn).booleanValue());
                }
                // The same short-to-int widening as in the first handler. The field changes only
                // when it is null or the number differs.
                short timingBoost = advanceV2Transfer.timingBoost;
                Integer num = advanceViewModel.timingBoost.getValue();
                if (num == null || timingBoost != num.intValue()) {
                    advanceViewModel.timingBoost.setValue((int) timingBoost);
                }
                // startKrpmBoost again feeds startKrpm, and the value is read back for
                // applyStartKrpm at the end.
                short startKrpm = advanceV2Transfer.startKrpmBoost;
                Integer num2 = advanceViewModel.startKrpm.getValue();
                if (num2 == null || startKrpm != num2.intValue()) {
                    advanceViewModel.startKrpm.setValue((int) startKrpm);
                }
                // stopKrpmBoost feeds stopKrpm under the same write-only-when-different rule.
                short stopKrpm = advanceV2Transfer.stopKrpmBoost;
                Integer num3 = advanceViewModel.stopKrpm.getValue();
                if (num3 == null || stopKrpm != num3.intValue()) {
                    advanceViewModel.stopKrpm.setValue((int) stopKrpm);
                }
                // The turbo switch uses the exact-1 rule. Any other value clears turboOn.
                if (advanceV2Transfer.enableTurbo != 1) {
                    turboOn = false;
                }
                if (!Intrinsics.areEqual(Boolean.valueOf(Boolean.valueOf(turboOn).booleanValue()), advanceViewModel.enableTurbo.getValue())) {
                    advanceViewModel.enableTurbo.setValue(Boolean.valueOf(turboOn).booleanValue());
                }
                // timingTurbo is copied the same way as in the AdvanceTransfer handler.
                short timingTurbo = advanceV2Transfer.timingTurbo;
                Integer num4 = advanceViewModel.timingTurbo.getValue();
                if (num4 == null || timingTurbo != num4.intValue()) {
                    advanceViewModel.timingTurbo.setValue((int) timingTurbo);
                }
                // the device reports the delay ten times finer than it is shown
                int delayTurbo = advanceV2Transfer.delayTurbo / 10;
                // The value compared is already divided, so a raw 120 and a raw 129 both give 12,
                // and a change between them causes no write.
                Integer num5 = advanceViewModel.delayTurbo.getValue();
                if (num5 == null || delayTurbo != num5.intValue()) {
                    advanceViewModel.delayTurbo.setValue(delayTurbo);
                }
                // The increase rate is copied unchanged apart from widening from short.
                short increaseRate = advanceV2Transfer.increaseRateTurbo;
                Integer num6 = advanceViewModel.increaseRateTurbo.getValue();
                if (num6 == null || increaseRate != num6.intValue()) {
                    advanceViewModel.increaseRateTurbo.setValue((int) increaseRate);
                }
                // The decrease rate is the last numeric field. Freewheeling, which only this
                // handler handles, comes after it.
                short decreaseRate = advanceV2Transfer.decreaseRateTurbo;
                Integer num7 = advanceViewModel.decreaseRateTurbo.getValue();
                if (num7 == null || decreaseRate != num7.intValue()) {
                    advanceViewModel.decreaseRateTurbo.setValue((int) decreaseRate);
                }
                // The exact-1 rule again: enableFreewheeling 1 gives true, and 0 or 2 give false.
                // The AdvanceTransfer handler has no such step, so this field changes only through
                // V2 messages.
                boolean freewheeling = advanceV2Transfer.enableFreewheeling == 1;
                Boolean freewheelingOn = advanceViewModel.enableFreewheeling.getValue();
                // With getValue() returning null, the first V2 message always writes freewheeling.
                if (!Intrinsics.areEqual(Boolean.valueOf(freewheeling), freewheelingOn)) {
                    // Worked case: the field holds FALSE and the message has 1, so areEqual is
                    // false and the field is set to true. If the message has 0, nothing is
                    // written.
                    advanceViewModel.enableFreewheeling.setValue(Boolean.valueOf(freewheeling).booleanValue());
                }
                // This runs after freewheeling as well, so warnings see every field this message
                // wrote.
                advanceViewModel.updateWarnings();
                Integer num8 = advanceViewModel.startKrpm.getValue();
                // Cannot fail for the same reason as in the first handler: startKrpm was written
                // above whenever it read null.
                Intrinsics.checkNotNull(num8);
                // The start speed is passed to applyStartKrpm on every applied V2 message, changed
                // or not.
                advanceViewModel.applyStartKrpm(num8.intValue());
                // Set after all other steps, as in the first handler. Any V2 message that gets
                // this far marks data as received.
                advanceViewModel.dataReceived = true;
                return;
            }
            // Reached only with dataEnabled true and viewModel null, meaning the message arrived
            // before onAttach ran.
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    /**
     * Ignores the message body apart from the null check. It reads neither dataEnabled nor
     * viewModel, so it never throws for a missing view model. While alertsEnabled is true it
     * passes code 164 to AppState.rcCar.updateScreenId. Otherwise it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SteeringTransfer steeringTransfer) {
        Intrinsics.checkNotNullParameter(steeringTransfer, "msg");
        // The flag is read when each message is delivered, not at registration, so the same
        // handler posts for one message and not for the next once the flag is cleared.
        if (this.alertsEnabled) {
            // AppState.rcCar is read at each call. The code is a fixed literal, the same for every
            // SteeringTransfer.
            AppState.rcCar.updateScreenId(164);
        }
    }

    /**
     * The codes used by these handlers are: TelemetryTransfer 160, RunningTransfer and
     * RunningV2Transfer 161, ThrottleTransfer 162, ThrottleCurveTransfer 163, SteeringTransfer
     * 164, SettingData 165, LedDataMessage 166 and SmartControlTransfer 167. Only the two running
     * types share a code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(TelemetryTransfer telemetryTransfer) {
        Intrinsics.checkNotNullParameter(telemetryTransfer, "msg");
        if (this.alertsEnabled) {
            AppState.rcCar.updateScreenId(160);
        }
    }

    /**
     * Posts 162 for each ThrottleTransfer delivered while alertsEnabled is true. Nothing else is
     * read or written.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(ThrottleTransfer throttleTransfer) {
        Intrinsics.checkNotNullParameter(throttleTransfer, "msg");
        if (this.alertsEnabled) {
            AppState.rcCar.updateScreenId(162);
        }
    }

    /**
     * Posts 163 for a ThrottleCurveTransfer under the same alertsEnabled gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(ThrottleCurveTransfer throttleCurveTransfer) {
        Intrinsics.checkNotNullParameter(throttleCurveTransfer, "msg");
        if (this.alertsEnabled) {
            AppState.rcCar.updateScreenId(163);
        }
    }

    /**
     * RunningTransfer posts 161, the same code as RunningV2Transfer below, so the two running
     * variants cannot be told apart by the posted code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(RunningTransfer runningTransfer) {
        Intrinsics.checkNotNullParameter(runningTransfer, "msg");
        if (this.alertsEnabled) {
            AppState.rcCar.updateScreenId(161);
        }
    }

    /**
     * The V2 running message posts the same 161 as the older type, under the same gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(RunningV2Transfer runningV2Transfer) {
        Intrinsics.checkNotNullParameter(runningV2Transfer, "msg");
        if (this.alertsEnabled) {
            AppState.rcCar.updateScreenId(161);
        }
    }

    /**
     * Posts 167 for a SmartControlTransfer while alertsEnabled is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SmartControlTransfer smartControlTransfer) {
        Intrinsics.checkNotNullParameter(smartControlTransfer, "msg");
        if (this.alertsEnabled) {
            AppState.rcCar.updateScreenId(167);
        }
    }

    /**
     * SettingData posts 165. Like every handler in this group, it ignores the message's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(SettingData settingData) {
        Intrinsics.checkNotNullParameter(settingData, "msg");
        if (this.alertsEnabled) {
            AppState.rcCar.updateScreenId(165);
        }
    }

    /**
     * LedDataMessage posts 166 and is the last of the alert-only handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageDataReceived(LedDataMessage ledDataMessage) {
        Intrinsics.checkNotNullParameter(ledDataMessage, "msg");
        if (this.alertsEnabled) {
            AppState.rcCar.updateScreenId(166);
        }
    }

    // Ignores incoming advance data until the delayed callback turns it back on.
    public final void pauseDataForDelay() {
        // Worked case: the first call with dataEnabled true clears it and schedules one callback.
        // A second call before that callback runs finds false and does nothing, so repeated calls
        // do not add callbacks.
        if (this.dataEnabled) {
            // The flag is cleared before scheduling, so an advance message delivered after this
            // call returns is dropped right away.
            this.dataEnabled = false;
            // Code 27, with the same 2000 delay that onResume passes for code 26.
            AppUtils.runDelayed(2000, new AdvanceListener(this, 27));
        }
    }

    /**
     * Runs before onCreateView in the fragment lifecycle, which is why onCreateView can rely on
     * viewModel. ViewModelProvider(this) uses this fragment as the store owner. get returns the
     * instance already held in that store, for example after the fragment is recreated for a
     * configuration change, and creates one otherwise.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // super.onAttach runs first, as Fragment requires. Leaving it out makes the framework
        // throw when it checks the call after onAttach returns.
        super.onAttach(context);
        // A provider is built on every attach. Since the store is the same, get hands back the
        // existing AdvanceViewModel and does not create a new one.
        ViewModel viewModelProvider = new ViewModelProvider(this).get(AdvanceViewModel.class);
        // The provider result is checked for null before the cast. The message string is only a
        // label for the failure.
        Intrinsics.checkNotNullExpressionValue(viewModelProvider, "ViewModelProvider(this).…nceViewModel::class.java)");
        // Assigned on every attach. Getting the same instance back means re-attaching keeps the
        // field values the view model already holds.
        this.viewModel = (AdvanceViewModel) viewModelProvider;
    }
}
