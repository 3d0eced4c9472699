/*
 * Implements four callback interfaces in one class, with a fixed id choosing the branch in each.
 * Delayed callbacks set fragment flags. Picker value and limit events flow from the user through
 * holdCarData into a view-model setter, and LiveData values flow back through onChanged into the
 * fragment's bound widgets. Every branch that touches the fragment's viewModel or binding throws
 * UninitializedPropertyAccessException if that field is still unset, so listeners must only fire
 * after the fragment has set both.
 */
package app.running.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import advance.callbacks.PickerValueBinder;
import advance.callbacks.TextBuilder;
import app.download.AppUtils;
import app.download.RcLogger;
import app.board.BoardKind;
import com.evdaro.racingcar.android.ui.running.RunningFragment;
import com.skydoves.powerspinner.PowerSpinnerView;
import kotlin.jvm.internal.Intrinsics;
import pickerlistener.LimitListener;
import pickerlistener.ValueChangedListener;
import pickerevent.ValueChangedEvent;
import ui.binding.RunningBinding;

public final class RunningFragmentListener implements AppUtils.DelayedCallback, Observer, ValueChangedListener, LimitListener {
    public final RunningFragment fragment;
    /**
     * Set once in the constructor. Each callback switches on it, and any id that a callback does
     * not list falls to that callback's default branch, so an id wired to the wrong callback still
     * acts.
     */
    public final int id;

    public RunningFragmentListener(RunningFragment runningFragment, int i) {
        this.id = i;
        this.fragment = runningFragment;
    }

    @Override
    public final void onComplete() {
        // Id 0 sets canNavigate. Every other id sets canHandleData, so a listener built with any
        // non-zero id flips that flag. Both flags are only ever set to true here.
        switch (this.id) {
            case 0:
                this.fragment.canNavigate = true;
                return;
            default:
                this.fragment.canHandleData = true;
                return;
        }
    }

    @Override
    public final void onValueChanged(int i, ValueChangedEvent valueChangedEvent) {
        // Each picker change calls holdCarData first, then writes the new value to one
        // setting: 3 max reverse, 7 max brake, 11 drag brake, 16 power FOC.
        switch (this.id) {
            case 3: {
                this.fragment.holdCarData();
                // viewModel is read only after holdCarData returns. A null one raises the Kotlin
                // uninitialized-property exception naming "viewModel" rather than a
                // NullPointerException.
                RunningViewModel viewModel = this.fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.setMaxReverse(i);
                return;
            }
            case 7: {
                this.fragment.holdCarData();
                RunningViewModel viewModel = this.fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.setMaxBrake(i);
                return;
            }
            case 11: {
                this.fragment.holdCarData();
                RunningViewModel viewModel = this.fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.setDragBrake(i);
                return;
            }
            case 16: {
                this.fragment.holdCarData();
                RunningViewModel viewModel = this.fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.setPowerFoc(i);
                return;
            }
            // Every id other than 3, 7, 11 and 16 lands here. The value and event are logged
            // before holdCarData and setMaxForward run.
            default: {
                RcLogger.instance.logDebug("maxForwardEditText.setValueChangedListener " + i + " " + valueChangedEvent);
                this.fragment.holdCarData();
                RunningViewModel viewModel = this.fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.setMaxForward(i);
                return;
            }
        }
    }

    /**
     * Going by the toast text, i is the limit and i2 the value that was refused. Ids 4, 8, 13, 17
     * and 26 clamp by writing the limit i into the matching setting. Ids 5, 9, 14, 18 and every
     * other id only show a short toast. Example: id 8 called with (100, 120) sets max brake to
     * 100, while id 9 given the same call leaves max brake untouched and shows a message naming
     * 120 and 100.
     */
    @Override
    public final void onLimitExceeded(int i, int i2) {
        switch (this.id) {
            case 4: {
                this.fragment.holdCarData();
                RunningViewModel viewModel = this.fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.setMaxReverse(i);
                return;
            }
            // A duration of 0 is Toast.LENGTH_SHORT. The message pieces go to TextBuilder in
            // reading order: the rejected value i2 first, then the limit i.
            case 5:
                Toast.makeText(this.fragment.requireContext(), TextBuilder.formatMessage("Cannot set Max Reverse to ", i2, " because the limit is ", i, '.'),
                        0).show();
                return;
            case 8: {
                this.fragment.holdCarData();
                RunningViewModel viewModel = this.fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.setMaxBrake(i);
                return;
            }
            case 9:
                Toast.makeText(this.fragment.requireContext(), TextBuilder.formatMessage("Cannot set Max Brake to ", i2, " because the limit is ", i, '.'),
                        0).show();
                return;
            case 13: {
                this.fragment.holdCarData();
                RunningViewModel viewModel = this.fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.setDragBrake(i);
                return;
            }
            case 14:
                Toast.makeText(this.fragment.requireContext(), TextBuilder.formatMessage("Cannot set Drag Brake to ", i2, " because the limit is ", i, '.'),
                        0).show();
                return;
            case 17: {
                this.fragment.holdCarData();
                RunningViewModel viewModel = this.fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.setPowerFoc(i);
                return;
            }
            case 18:
                Toast.makeText(this.fragment.requireContext(), TextBuilder.formatMessage("Cannot set Power FOC to ", i2, " because the limit is ", i, '.'),
                        0).show();
                return;
            // Only this clamp branch logs the two numbers before holdCarData and setMaxForward.
            case 26: {
                RcLogger.instance.logDebug("maxForwardEditText.setLimitExceededListener " + i + " " + i2);
                this.fragment.holdCarData();
                RunningViewModel viewModel = this.fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.setMaxForward(i);
                return;
            }
            // Any id not listed above, not only one meant for max forward, shows the max-forward
            // message.
            default:
                Toast.makeText(this.fragment.requireContext(), TextBuilder.formatMessage("Cannot set Max Forward to ", i2, " because the limit is ", i, '.'),
                        0).show();
                return;
        }
    }

    /**
     * Receives LiveData values; the id picks the widget that gets the value. Cases 1, 12, 22 and
     * 23 unbox the Integer and select that item index on a spinner. Cases 2, 6, 10, 15 and the
     * default pass the boxed Integer to PickerValueBinder for one picker. Cases 19, 20 and 21
     * toggle visibility.
     */
    @Override
    public final void onChanged(Object obj) {
        // 8 and 0 are View.GONE and View.VISIBLE. Case 19 starts its layout hidden and case 20
        // starts the title shown, and each flips its variable in just one branch.
        int layoutVisibility = 8;
        int titleVisibility = 0;
        switch (this.id) {
            // A value of 2 selects the third item of runningModeSpinner. The value must be
            // non-null, since it is unboxed to an int.
            case 1: {
                Integer integer = (Integer) obj;
                RunningBinding binding = this.fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PowerSpinnerView spinner = binding.runningModeSpinner;
                int intValue = integer;
                spinner.getSpinnerAdapter().notifyItemSelected(intValue);
                return;
            }
            case 2: {
                Integer integer = (Integer) obj;
                RunningBinding binding = this.fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The Integer is passed still boxed, together with the fixed name "it", so the
                // picker binder decides what a value means.
                PickerValueBinder.setPickerValue(integer, "it", binding.maxReversePicker);
                return;
            }
            case 6: {
                Integer integer = (Integer) obj;
                RunningBinding binding = this.fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PickerValueBinder.setPickerValue(integer, "it", binding.maxBrakePicker);
                return;
            }
            case 10: {
                Integer integer = (Integer) obj;
                RunningBinding binding = this.fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PickerValueBinder.setPickerValue(integer, "it", binding.dragBrakePicker);
                return;
            }
            case 12: {
                Integer integer = (Integer) obj;
                RunningBinding binding = this.fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PowerSpinnerView spinner = binding.voltCutOffSpinner;
                int intValue = integer;
                spinner.getSpinnerAdapter().notifyItemSelected(intValue);
                return;
            }
            case 15: {
                Integer integer = (Integer) obj;
                RunningBinding binding = this.fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PickerValueBinder.setPickerValue(integer, "it", binding.powerFocPicker);
                return;
            }
            // A null value is handled like any value other than 1, so optionLayout ends up GONE.
            // Only an exact 1 switches layoutVisibility to VISIBLE.
            case 19: {
                Integer integer = (Integer) obj;
                LinearLayout layout;
                // The layout is only shown while the value is 1
                if (integer == null || integer.intValue() != 1) {
                    RunningBinding binding = this.fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    layout = binding.optionLayout;
                } else {
                    RunningBinding binding = this.fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    layout = binding.optionLayout;
                    layoutVisibility = 0;
                }
                layout.setVisibility(layoutVisibility);
                return;
            }
            // Value 1 keeps the title VISIBLE and any other value hides it. The same value is then
            // unboxed to select the voltOutServoSpinner item, so the title and that spinner both
            // follow one observed value.
            case 20: {
                Integer integer = (Integer) obj;
                TextView title;
                if (integer == null || integer.intValue() != 1) {
                    RunningBinding binding = this.fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    title = binding.title;
                    titleVisibility = 8;
                } else {
                    RunningBinding binding = this.fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    title = binding.title;
                }
                title.setVisibility(titleVisibility);
                RunningBinding binding = this.fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PowerSpinnerView spinner = binding.voltOutServoSpinner;
                int intValue = integer;
                spinner.getSpinnerAdapter().notifyItemSelected(intValue);
                return;
            }
            // Here the value is a BoardKind rather than an Integer. On any other board,
            // boardOptionsLayout and title are both set to GONE at the shared line after the
            // branches. On these two boards the layout is shown and the title follows
            // voltOutServoIndex.
            case 21: {
                BoardKind boardKind = (BoardKind) obj;
                RunningBinding binding;
                // Board-specific options are only available on these boards
                if (boardKind != BoardKind.LIZARD_PRO && boardKind != BoardKind.TEGU_1_10) {
                    RunningBinding current = this.fragment.binding;
                    if (current == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    current.boardOptionsLayout.setVisibility(View.GONE);
                    binding = this.fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    RunningBinding current = this.fragment.binding;
                    if (current == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    current.boardOptionsLayout.setVisibility(View.VISIBLE);
                    RunningViewModel viewModel = this.fragment.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // This reads the view model's current voltOutServoIndex directly rather than
                    // an observed value. getValue gives null before anything is set, and null,
                    // like any value but 1, falls through to hiding the title.
                    Integer integer = viewModel.voltOutServoIndex.getValue();
                    if (integer != null && integer.intValue() == 1) {
                        RunningBinding visibleBinding = this.fragment.binding;
                        if (visibleBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Returns early so that the shared GONE line below does not undo this
                        // VISIBLE.
                        visibleBinding.title.setVisibility(View.VISIBLE);
                        return;
                    }
                    binding = this.fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                binding.title.setVisibility(View.GONE);
                return;
            }
            case 22: {
                Integer integer = (Integer) obj;
                RunningBinding binding = this.fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PowerSpinnerView spinner = binding.rotationDirectionSpinner;
                int intValue = integer;
                spinner.getSpinnerAdapter().notifyItemSelected(intValue);
                return;
            }
            case 23: {
                Integer integer = (Integer) obj;
                RunningBinding binding = this.fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PowerSpinnerView spinner = binding.startupPowerSpinner;
                int intValue = integer;
                spinner.getSpinnerAdapter().notifyItemSelected(intValue);
                return;
            }
            // Every id not listed above lands here. The value is logged and then handed to
            // maxForwardPicker.
            default: {
                Integer integer = (Integer) obj;
                RcLogger.instance.logDebug(Intrinsics.stringPlus("viewModel.maxBrake.observe ", integer));
                RunningBinding binding = this.fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PickerValueBinder.setPickerValue(integer, "it", binding.maxForwardPicker);
                return;
            }
        }
    }
}
