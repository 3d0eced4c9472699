/*
 * Routes the advance screen's callbacks to a single class whose integer kind picks one branch in
 * each callback. When the user edits a picker, onValueChanged pauses data through the fragment,
 * clamps or cross-checks the number, writes it into the fragment's AdvanceViewModel and calls
 * applyChanges. LiveData updates come back through onChanged, which pushes values, limits and
 * enabled state into the views in the fragment's binding. onLimitExceeded shows a short toast, and
 * onComplete, the delayed-callback end, turns the fragment's alertsEnabled or dataEnabled flag
 * back on. All state is shared through the fragment; the listener holds only kind and the
 * fragment.
 */
package advance.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import advance.AdvanceViewModel;

import app.download.AppUtils;
import app.download.RcLogger;

import com.evdaro.racingcar.android.ui.advance.AdvanceFragment;

import ui.binding.AdvanceBinding;

import pickerevent.ValueChangedEvent;

import pickerlistener.LimitListener;
import pickerlistener.ValueChangedListener;

// One instance per setting of the advance screen; kind selects which view or value it handles.
public final class AdvanceListener implements Observer, ValueChangedListener, LimitListener, AppUtils.DelayedCallback {

    /**
     * Each method switches on this value, and a kind that matches no case falls to that method's
     * default. The defaults differ: in onComplete every kind other than 26 sets dataEnabled, while
     * in onValueChanged and onLimitExceeded the default handles Start Krpm, and in onChanged it
     * handles the Stop Krpm minimum.
     */
    public final int kind;
    /**
     * Each branch reads or writes this fragment's binding, viewModel and flags, so the fragment
     * must have them set before any callback arrives.
     */
    public final AdvanceFragment fragment;

    /**
     * Kind 26 sets alertsEnabled back to true, and any other kind sets dataEnabled back to true;
     * neither flag is ever cleared here.
     */
    @Override
    public void onComplete() {
        switch (kind) {
            case 26: {
                AdvanceFragment advanceFragment = fragment;
                advanceFragment.alertsEnabled = true;
                return;
            }
            default: {
                AdvanceFragment advanceFragment2 = fragment;
                advanceFragment2.dataEnabled = true;
                return;
            }
        }
    }

    /**
     * Every branch ends with a return, so exactly one setting is updated per call. The value is
     * clamped locally except for Stop Krpm and Timing Turbo, which pass it straight to the view
     * model setters.
     */
    @Override
    public void onValueChanged(int value, ValueChangedEvent event) {
        // Start Krpm is kept within 0..60
        int clampedValue = 60;
        switch (kind) {
            case 1: {
                AdvanceFragment advanceFragment = fragment;
                ValueChangeHandler.notifyValueChanged(value, "editTextStopKrpm.setValueChangedListener value=", RcLogger.instance, advanceFragment);
                AdvanceViewModel advanceViewModel = advanceFragment.viewModel;
                advanceViewModel.setStopKrpm(value);
                return;
            }
            case 6: {
                AdvanceFragment advanceFragment = fragment;
                ValueChangeHandler.notifyValueChanged(value, "editTextTimingTurbo.setValueChangedListener value=", RcLogger.instance, advanceFragment);
                AdvanceViewModel advanceViewModel = advanceFragment.viewModel;
                advanceViewModel.setTimingTurbo(value);
                return;
            }
            case 9: {
                AdvanceFragment advanceFragment = fragment;
                ValueChangeHandler.notifyValueChanged(value, "editTextDelayTurbo.setValueChangedListener value=", RcLogger.instance, advanceFragment);
                AdvanceViewModel advanceViewModel = advanceFragment.viewModel;
                // Delay Turbo is held to 0..100, so 130 is stored as 100 and -4 as 0.
                if (value < 0) {
                    value = 0;
                } else if (value > 100) {
                    value = 100;
                }
                advanceViewModel.delayTurbo.setValue(value);
                // This runs only after the clamped value has been written to delayTurbo, so it
                // sees the new value.
                advanceViewModel.applyChanges();
                return;
            }
            case 12: {
                AdvanceFragment advanceFragment = fragment;
                ValueChangeHandler.notifyValueChanged(value, "editTextIncreaseRateTurbo.setValueChangedListener value=", RcLogger.instance, advanceFragment);
                AdvanceViewModel advanceViewModel = advanceFragment.viewModel;
                // Increase Rate Turbo is held to 2..30, so 1 becomes 2 and 45 becomes 30.
                if (value < 2) {
                    value = 2;
                } else if (value > 30) {
                    value = 30;
                }
                advanceViewModel.increaseRateTurbo.setValue(value);
                advanceViewModel.applyChanges();
                return;
            }
            case 15: {
                AdvanceFragment advanceFragment = fragment;
                ValueChangeHandler.notifyValueChanged(value, "editTextDecreaseRateTurbo.setValueChangedListener value=", RcLogger.instance, advanceFragment);
                AdvanceViewModel advanceViewModel = advanceFragment.viewModel;
                // Decrease Rate Turbo uses the same 2..30 range, so 0 becomes 2.
                if (value < 2) {
                    value = 2;
                } else if (value > 30) {
                    value = 30;
                }
                advanceViewModel.decreaseRateTurbo.setValue(value);
                advanceViewModel.applyChanges();
                return;
            }
            case 19: {
                AdvanceFragment advanceFragment = fragment;
                // Unlike the other branches, Timing Boost only pauses data and writes no debug
                // log.
                advanceFragment.pauseDataForDelay();
                AdvanceViewModel advanceViewModel = advanceFragment.viewModel;
                if (value < 0) {
                    value = 0;
                } else if (value > 60) {
                    value = 60;
                }
                advanceViewModel.timingBoost.setValue(value);
                // onTimingBoostChanged runs before timingTurbo is read, so the check below sees
                // any change it makes.
                advanceViewModel.onTimingBoostChanged();
                Object obj = advanceViewModel.timingTurbo.getValue();
                int timingTurbo = ((Number) obj).intValue();
                // Timing Boost and Timing Turbo together may not exceed 60
                int maxTimingTurbo = 60 - value;
                // With a boost of 45 the cap is 15, so a turbo of 20 is lowered to 15, while a
                // turbo of 10 stays as it is.
                if (timingTurbo > maxTimingTurbo) {
                    advanceViewModel.timingTurbo.setValue(maxTimingTurbo);
                }
                advanceViewModel.applyChanges();
                return;
            }
            default: {
                AdvanceFragment advanceFragment = fragment;
                ValueChangeHandler.notifyValueChanged(value, "editTextStartKrpm.setValueChangedListener value=", RcLogger.instance, advanceFragment);
                AdvanceViewModel advanceViewModel = advanceFragment.viewModel;
                // clampedValue starts at 60, so a value above 60 needs no branch of its own: -5
                // gives 0, 30 gives 30 and 75 gives 60.
                if (value < 0) {
                    clampedValue = 0;
                } else if (value <= 60) {
                    clampedValue = value;
                }
                Object obj = advanceViewModel.stopKrpm.getValue();
                // Stop Krpm is raised before Start Krpm is written, so stop never stays below
                // start. With stop 20 and start 30, stop becomes 30.
                if (((Number) obj).intValue() < clampedValue) {
                    advanceViewModel.stopKrpm.setValue(clampedValue);
                }
                advanceViewModel.startKrpm.setValue(clampedValue);
                advanceViewModel.onStartKrpmChanged(clampedValue);
                advanceViewModel.applyChanges();
                return;
            }
        }
    }

    /**
     * A toast length of 0 is Toast.LENGTH_SHORT. For a value of 70 with a limit of 60, the Stop
     * Krpm message reads "Cannot set Stop Krpm to 70 because the limit is 60."
     */
    @Override
    public void onLimitExceeded(int limit, int value) {
        switch (kind) {
            case 2: {
                AdvanceFragment advanceFragment = fragment;
                Toast.makeText(advanceFragment.requireContext(), TextBuilder.formatMessage("Cannot set Stop Krpm to ", value, " because the limit is ", limit, '.'), 0)
                        .show();
                return;
            }
            case 7: {
                AdvanceFragment advanceFragment = fragment;
                Toast.makeText(advanceFragment.requireContext(), TextBuilder.formatMessage("Cannot set Timing Turbo to ", value, " because the limit is ", limit, '.'), 0)
                        .show();
                return;
            }
            case 10: {
                AdvanceFragment advanceFragment = fragment;
                Toast.makeText(advanceFragment.requireContext(), TextBuilder.formatMessage("Cannot set Delay Turbo to ", value, " because the limit is ", limit, '.'), 0)
                        .show();
                return;
            }
            case 13: {
                AdvanceFragment advanceFragment = fragment;
                Toast.makeText(advanceFragment.requireContext(), TextBuilder.formatMessage("Cannot set Increase Rate Turbo to ", value, " because the limit is ", limit, '.'), 0)
                        .show();
                return;
            }
            case 16: {
                AdvanceFragment advanceFragment = fragment;
                Toast.makeText(advanceFragment.requireContext(), TextBuilder.formatMessage("Cannot set Decrease Rate Turbo to ", value, " because the limit is ", limit, '.'), 0)
                        .show();
                return;
            }
            case 20: {
                AdvanceFragment advanceFragment = fragment;
                Toast.makeText(advanceFragment.requireContext(), TextBuilder.formatMessage("Cannot set Timing Boost to ", value, " because the limit is ", limit, '.'), 0)
                        .show();
                return;
            }
            default: {
                AdvanceFragment advanceFragment = fragment;
                Toast.makeText(advanceFragment.requireContext(), TextBuilder.formatMessage("Cannot set Start Krpm to ", value, " because the limit is ", limit, '.'), 0)
                        .show();
                return;
            }
        }
    }

    /**
     * As a LiveData observer, the Boolean kinds set a switch and the enabled style of its pickers,
     * and the Integer kinds push the new value, minimum or maximum into a picker.
     */
    @Override
    public void onChanged(Object data) {
        switch (kind) {
            case 0: {
                AdvanceFragment advanceFragment = fragment;
                Boolean bool = (Boolean) data;
                advanceFragment.binding.switchBoost.setChecked(bool);
                advanceFragment.binding.pickerTimingBoost.setStyle(bool);
                advanceFragment.binding.pickerStartKrpm.setStyle(bool);
                advanceFragment.binding.pickerStopKrpm.setStyle(bool);
                // Labels and the title are fully opaque when the group is on and dimmed to 0.1
                // when it is off.
                advanceFragment.binding.timingBoostLabel.setAlpha(bool.booleanValue() ? 1.0f : 0.1f);
                advanceFragment.binding.startKrpmLabel.setAlpha(bool.booleanValue() ? 1.0f : 0.1f);
                advanceFragment.binding.stopKrpmLabel.setAlpha(bool.booleanValue() ? 1.0f : 0.1f);
                advanceFragment.binding.boostTitle.setAlpha(bool.booleanValue() ? 1.0f : 0.1f);
                return;
            }
            case 3: {
                AdvanceFragment advanceFragment = fragment;
                Boolean bool = (Boolean) data;
                advanceFragment.binding.switchTurbo.setChecked(bool);
                advanceFragment.binding.pickerTimingTurbo.setStyle(bool);
                advanceFragment.binding.pickerDelayTurbo.setStyle(bool);
                advanceFragment.binding.pickerIncreaseRateTurbo.setStyle(bool);
                advanceFragment.binding.pickerDecreaseRateTurbo.setStyle(bool);
                advanceFragment.binding.timingTurboLabel.setAlpha(bool.booleanValue() ? 1.0f : 0.1f);
                advanceFragment.binding.delayTurboLabel.setAlpha(bool.booleanValue() ? 1.0f : 0.1f);
                advanceFragment.binding.increaseRateTurboLabel.setAlpha(bool.booleanValue() ? 1.0f : 0.1f);
                advanceFragment.binding.decreaseRateTurboLabel.setAlpha(bool.booleanValue() ? 1.0f : 0.1f);
                advanceFragment.binding.turboTitle.setAlpha(bool.booleanValue() ? 1.0f : 0.1f);
                return;
            }
            case 4: {
                AdvanceFragment advanceFragment = fragment;
                Integer num = (Integer) data;
                advanceFragment.binding.pickerTimingTurbo.setValue(num);
                return;
            }
            case 5: {
                AdvanceFragment advanceFragment = fragment;
                Integer num = (Integer) data;
                // After the new maximum is set, a current turbo above it is lowered through the
                // view model. For example, a maximum of 15 turns a turbo of 20 into 15, and data
                // is paused first.
                advanceFragment.binding.pickerTimingTurbo.setMax(num);
                AdvanceViewModel advanceViewModel = advanceFragment.viewModel;
                Object value = advanceViewModel.timingTurbo.getValue();
                if (((Number) value).intValue() > num.intValue()) {
                    advanceFragment.pauseDataForDelay();
                    advanceFragment.viewModel.setTimingTurbo(num);
                }
                return;
            }
            case 8: {
                AdvanceFragment advanceFragment = fragment;
                Integer num = (Integer) data;
                advanceFragment.binding.pickerDelayTurbo.setValue(num);
                return;
            }
            case 11: {
                AdvanceFragment advanceFragment = fragment;
                Integer num = (Integer) data;
                advanceFragment.binding.pickerIncreaseRateTurbo.setValue(num);
                return;
            }
            case 14: {
                AdvanceFragment advanceFragment = fragment;
                Integer num = (Integer) data;
                advanceFragment.binding.pickerDecreaseRateTurbo.setValue(num);
                return;
            }
            case 17: {
                AdvanceFragment advanceFragment = fragment;
                // Only this kind passes data through a null check before using it.
                Boolean bool = (Boolean) data;
                // A null value hides the option entirely
                if (bool != null) {
                    AdvanceBinding advanceBinding = advanceFragment.binding;
                    advanceBinding.optionLayout.setVisibility(View.VISIBLE);
                    advanceFragment.binding.optionSwitch.setChecked(bool);
                } else {
                    advanceFragment.binding.optionLayout.setVisibility(View.GONE);
                }
                return;
            }
            case 18: {
                AdvanceFragment advanceFragment = fragment;
                Integer num = (Integer) data;
                advanceFragment.binding.pickerTimingBoost.setValue(num);
                return;
            }
            case 21: {
                AdvanceFragment advanceFragment = fragment;
                Integer num = (Integer) data;
                advanceFragment.binding.pickerStartKrpm.setValue(num);
                return;
            }
            case 24: {
                AdvanceFragment advanceFragment = fragment;
                Integer num = (Integer) data;
                advanceFragment.binding.pickerStopKrpm.setValue(num);
                return;
            }
            default: {
                AdvanceFragment advanceFragment = fragment;
                Integer num = (Integer) data;
                // A new Stop Krpm minimum also raises a stop value below it. For example, a
                // minimum of 30 turns a stop of 20 into 30, with data paused before the view model
                // is updated.
                advanceFragment.binding.pickerStopKrpm.setMin(num);
                AdvanceViewModel advanceViewModel = advanceFragment.viewModel;
                Object value = advanceViewModel.stopKrpm.getValue();
                if (((Number) value).intValue() < num.intValue()) {
                    advanceFragment.pauseDataForDelay();
                    advanceFragment.viewModel.setStopKrpm(num);
                }
                return;
            }
        }
    }

    /**
     * Observed values, picker events and the delayed callback all reach the branch chosen by kind.
     */
    public AdvanceListener(AdvanceFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
