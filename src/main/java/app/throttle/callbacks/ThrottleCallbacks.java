/*
 * Routes throttle-screen events into the ThrottleFragment: LiveData changes update its bound
 * views, picker edits and limit overruns update its ThrottleViewModel or show a toast, and a
 * finished delay sets a fragment flag. Each handler reads the fragment's binding or viewModel at
 * call time and throws an uninitialized-property exception if it is null. Instances must therefore
 * fire only after the fragment has set both. Every view-model write calls delayCalibDataDisable
 * first and then a setter that clamps the value and resends the whole configuration.
 */
package app.throttle.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.download.AppUtils;
import app.download.RcLogger;

import advance.callbacks.PickerValueBinder;
import advance.callbacks.TextBuilder;

import kotlin.jvm.internal.Intrinsics;

import com.evdaro.racingcar.android.ui.throttle.ThrottleFragment;
import com.skydoves.powerspinner.PowerSpinnerView;

import pickerevent.ValueChangedEvent;

import pickerlistener.LimitListener;
import pickerlistener.ValueChangedListener;

import com.jaygoo.widget.SeekBar;

import ui.binding.ThrottleBinding;

import ui.dialog.CalibPopupState;

// "kind" selects which of the fragment's callbacks this instance performs
public final class ThrottleCallbacks implements AppUtils.DelayedCallback, Observer, LimitListener, ValueChangedListener {
    /**
     * Kinds per method: onChanged 1, 4, 8, 9, 10, 11; onDelayElapsed 0; onLimitExceeded 2, 3, 6, 7,
     * 13; onValueChanged 5, 12. Every switch sends unlisted kinds to its default branch, so an
     * instance used through the wrong method silently acts on another setting.
     */
    public final int kind;
    /**
     * Each branch passes this through a non-null check before use, so a null fragment fails at the
     * first callback rather than at construction.
     */
    public final ThrottleFragment fragment;

    @Override
    public void onChanged(Object obj) {
        switch (kind) {
            // The sign of the observed value decides the thumb. A value of 0 or more goes on the
            // right thumb, which becomes the only active one; a negative value goes on the left
            // thumb instead. Example: 40 sets progress (0, 40) with the right thumb active, and
            // -25 sets (-25, 0) with the left thumb active.
            case 1: {
                ThrottleFragment throttleFragment = fragment;
                Integer num = (Integer) obj;
                Intrinsics.checkNotNullParameter(throttleFragment, "this$0");
                // A null value throws here, before the sign test unboxes it.
                Intrinsics.checkNotNullExpressionValue(num, "it");

                if (num.intValue() >= 0) {
                    ThrottleBinding throttleBinding1 = throttleFragment.binding;
                    if (throttleBinding1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    throttleBinding1.throttleRangeBar.setProgress(0.0f, num.intValue());
                    ThrottleBinding throttleBinding2 = throttleFragment.binding;
                    if (throttleBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Deactivating the opposite thumb leaves exactly one thumb active for the
                    // current sign.
                    throttleBinding2.throttleRangeBar.getLeftSeekBar().active = false;
                    ThrottleBinding throttleBinding3 = throttleFragment.binding;
                    if (throttleBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    SeekBar rightThumb = throttleBinding3.throttleRangeBar.getRightSeekBar();
                    rightThumb.active = true;
                    return;
                }
                ThrottleBinding throttleBinding4 = throttleFragment.binding;
                if (throttleBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                throttleBinding4.throttleRangeBar.setProgress(num.intValue(), 0.0f);
                ThrottleBinding throttleBinding5 = throttleFragment.binding;
                if (throttleBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                throttleBinding5.throttleRangeBar.getRightSeekBar().active = false;
                ThrottleBinding throttleBinding6 = throttleFragment.binding;
                if (throttleBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                SeekBar leftThumb = throttleBinding6.throttleRangeBar.getLeftSeekBar();
                leftThumb.active = true;
                return;
            }
            // Shows the observed neutral-brake value in its picker field; unlike the range-bar
            // case, no null check is made on the value here.
            case 4: {
                ThrottleFragment throttleFragment2 = fragment;
                Integer num2 = (Integer) obj;
                Intrinsics.checkNotNullParameter(throttleFragment2, "this$0");
                ThrottleBinding throttleBinding7 = throttleFragment2.binding;
                if (throttleBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PickerValueBinder.setPickerValue(num2, "it", throttleBinding7.editTextNeutralBrake);
                return;
            }
            // Value 1 shows the neutral-brake field, title, hint and info. Any other value,
            // including null, hides all four with GONE, so they take no layout space.
            case 8: {
                ThrottleFragment throttleFragment3 = fragment;
                Integer num3 = (Integer) obj;
                Intrinsics.checkNotNullParameter(throttleFragment3, "this$0");
                if (num3 == null || num3.intValue() != 1) {
                    ThrottleBinding throttleBinding8 = throttleFragment3.binding;
                    if (throttleBinding8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    throttleBinding8.editTextNeutralBrake.setVisibility(View.GONE);
                    ThrottleBinding throttleBinding9 = throttleFragment3.binding;
                    if (throttleBinding9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    throttleBinding9.neutralBrakeTitle.setVisibility(View.GONE);
                    ThrottleBinding throttleBinding10 = throttleFragment3.binding;
                    if (throttleBinding10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    throttleBinding10.neutralBrakeHint.setVisibility(View.GONE);
                    ThrottleBinding throttleBinding11 = throttleFragment3.binding;
                    if (throttleBinding11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    throttleBinding11.neutralBrakeInfo.setVisibility(View.GONE);
                    return;
                }
                ThrottleBinding throttleBinding12 = throttleFragment3.binding;
                if (throttleBinding12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                throttleBinding12.editTextNeutralBrake.setVisibility(View.VISIBLE);
                ThrottleBinding throttleBinding13 = throttleFragment3.binding;
                if (throttleBinding13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                throttleBinding13.neutralBrakeTitle.setVisibility(View.VISIBLE);
                ThrottleBinding throttleBinding14 = throttleFragment3.binding;
                if (throttleBinding14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                throttleBinding14.neutralBrakeHint.setVisibility(View.VISIBLE);
                ThrottleBinding throttleBinding15 = throttleFragment3.binding;
                if (throttleBinding15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                throttleBinding15.neutralBrakeInfo.setVisibility(View.VISIBLE);
                return;
            }
            // The state is always logged first. States 1 to 8 each select a popup, while null, 0
            // or any other value returns without showing one. Example: 3 selects
            // MAX_SPEED_REQUEST_POPUP, and 9 shows nothing.
            case 9: {
                ThrottleFragment calibFragment = fragment;
                Integer calibState = (Integer) obj;
                Intrinsics.checkNotNullParameter(calibFragment, "this$0");
                RcLogger.instance.logDebug(Intrinsics.stringPlus("receive calibState ", calibState));
                CalibPopupState popupState;
                if (calibState != null && calibState.intValue() == 1) {
                    popupState = CalibPopupState.ZERO_SPEED_REQUEST_POPUP;
                } else if (calibState != null && calibState.intValue() == 8) {
                    popupState = CalibPopupState.NOT_READY_TO_START_CALIB_POPUP;
                } else if (calibState != null && calibState.intValue() == 3) {
                    popupState = CalibPopupState.MAX_SPEED_REQUEST_POPUP;
                } else if (calibState != null && calibState.intValue() == 4) {
                    popupState = CalibPopupState.MAX_BRAKE_REQUEST_POPUP;
                } else if (calibState != null && calibState.intValue() == 5) {
                    popupState = CalibPopupState.SAVE_PROGRESS_REQUEST_POPUP;
                } else if (calibState != null && calibState.intValue() == 2) {
                    popupState = CalibPopupState.CALIB_FAILED;
                } else if (calibState != null && calibState.intValue() == 6) {
                    popupState = CalibPopupState.CALIB_SUCCESS_SAVED_PROGRESS;
                } else if (calibState != null && calibState.intValue() == 7) {
                    popupState = CalibPopupState.CALIB_SUCCESS_NOT_SAVED_PROGRESS;
                } else {
                    return;
                }
                calibFragment.showPopup(popupState);
                return;
            }
            // Moves the neutral-forward spinner's selection to the observed index; a null value
            // fails the non-null check before it is unboxed.
            case 10: {
                ThrottleFragment spinnerFragment = fragment;
                Integer selectedIndex = (Integer) obj;
                Intrinsics.checkNotNullParameter(spinnerFragment, "this$0");
                ThrottleBinding spinnerBinding = spinnerFragment.binding;
                if (spinnerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PowerSpinnerView spinner = spinnerBinding.neutralForwardSpinner;
                Intrinsics.checkNotNullExpressionValue(selectedIndex, "it");
                int index = selectedIndex;
                spinner.getSpinnerAdapter().notifyItemSelected(index);
                return;
            }
            // Shows the observed low-speed value in its picker field, like the neutral-brake case.
            case 11: {
                ThrottleFragment lowSpeedFragment = fragment;
                Integer lowSpeed = (Integer) obj;
                Intrinsics.checkNotNullParameter(lowSpeedFragment, "this$0");
                ThrottleBinding lowSpeedBinding = lowSpeedFragment.binding;
                if (lowSpeedBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PickerValueBinder.setPickerValue(lowSpeed, "it", lowSpeedBinding.editTextLowSpeed);
                return;
            }
            // Every kind not matched above writes the observed value into the punch picker field.
            default: {
                ThrottleFragment throttleFragment4 = fragment;
                Integer num4 = (Integer) obj;
                Intrinsics.checkNotNullParameter(throttleFragment4, "this$0");
                ThrottleBinding throttleBinding16 = throttleFragment4.binding;
                if (throttleBinding16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PickerValueBinder.setPickerValue(num4, "it", throttleBinding16.editTextPunch);
                return;
            }
        }
    }

    /**
     * Kind 0 sets canNavigate to true once the delay completes. Every other kind sets
     * calibDataEnabled to true.
     */
    @Override
    public void onComplete() {
        switch (kind) {
            case 0: {
                ThrottleFragment throttleFragment = fragment;
                Intrinsics.checkNotNullParameter(throttleFragment, "this$0");
                throttleFragment.canNavigate = true;
                return;
            }
            default: {
                ThrottleFragment throttleFragment2 = fragment;
                Intrinsics.checkNotNullParameter(throttleFragment2, "this$0");
                throttleFragment2.calibDataEnabled = true;
                return;
            }
        }
    }

    /**
     * Kinds 2, 6 and 13 apply the limit itself as the new value, so a request past the limit is
     * replaced by the limit and sent. Kinds 3 and 7 and the default branch only show a short toast
     * built from the requested value and the limit. Example: kind 13 with limit 10 stores and
     * sends low speed 10.
     */
    @Override
    public void onLimitExceeded(int limit, int requested) {
        switch (this.kind) {
            case 2: {
                ThrottleFragment neutralBrakeFragment = this.fragment;
                Intrinsics.checkNotNullParameter(neutralBrakeFragment, "this$0");
                // delayCalibDataDisable runs before the view-model write; every write path in this
                // class keeps that order.
                neutralBrakeFragment.delayCalibDataDisable();
                ThrottleViewModel neutralBrakeViewModel = neutralBrakeFragment.viewModel;
                if (neutralBrakeViewModel != null) {
                    // setNeutralBrake still clamps to 1 to 5, so a limit of 7 would be stored as
                    // 5.
                    neutralBrakeViewModel.setNeutralBrake(limit);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            }
            case 3: {
                Fragment neutralBrakeContext = this.fragment;
                Intrinsics.checkNotNullParameter(neutralBrakeContext, "this$0");
                String neutralBrakeMessage = TextBuilder.formatMessage("Cannot set Neutral Brake to ", requested, " because the limit is ", limit, '.');
                // Duration 0 is Toast.LENGTH_SHORT; requireContext throws if the fragment is not
                // attached.
                Toast.makeText(neutralBrakeContext.requireContext(), neutralBrakeMessage, 0).show();
                return;
            }
            case 6: {
                ThrottleFragment punchFragment = this.fragment;
                Intrinsics.checkNotNullParameter(punchFragment, "this$0");
                punchFragment.delayCalibDataDisable();
                ThrottleViewModel punchViewModel = punchFragment.viewModel;
                if (punchViewModel != null) {
                    // setPunch clamps to 10 to 100 before sending.
                    punchViewModel.setPunch(limit);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            }
            case 7: {
                Fragment lowSpeedContext = this.fragment;
                Intrinsics.checkNotNullParameter(lowSpeedContext, "this$0");
                String lowSpeedMessage = TextBuilder.formatMessage("Cannot set Low Speed to ", requested, " because the limit is ", limit, '.');
                Toast.makeText(lowSpeedContext.requireContext(), lowSpeedMessage, 0).show();
                return;
            }
            case 13: {
                ThrottleFragment lowSpeedFragment = this.fragment;
                Intrinsics.checkNotNullParameter(lowSpeedFragment, "this$0");
                lowSpeedFragment.delayCalibDataDisable();
                ThrottleViewModel lowSpeedViewModel = lowSpeedFragment.viewModel;
                if (lowSpeedViewModel != null) {
                    // setLowSpeed clamps to 1 to 10 before sending.
                    lowSpeedViewModel.setLowSpeed(limit);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            }
            // Every kind not matched above shows the punch refusal toast.
            default: {
                Fragment punchContext = this.fragment;
                Intrinsics.checkNotNullParameter(punchContext, "this$0");
                String punchMessage = TextBuilder.formatMessage("Cannot set Punch to ", requested, " because the limit is ", limit, '.');
                Toast.makeText(punchContext.requireContext(), punchMessage, 0).show();
                return;
            }
        }
    }

    /**
     * The event type is ignored, so manual and button changes are handled alike. Kind 5 stores
     * punch, kind 12 stores low speed, and any other kind stores neutral brake, each through the
     * clamping setter. Example: kind 5 with value 150 stores and sends punch 100.
     */
    @Override
    public void onValueChanged(int value, ValueChangedEvent valueChangedEvent) {
        switch (this.kind) {
            case 5: {
                ThrottleFragment punchFragment = this.fragment;
                Intrinsics.checkNotNullParameter(punchFragment, "this$0");
                punchFragment.delayCalibDataDisable();
                ThrottleViewModel punchViewModel = punchFragment.viewModel;
                if (punchViewModel != null) {
                    punchViewModel.setPunch(value);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            }
            case 12: {
                ThrottleFragment lowSpeedFragment = this.fragment;
                Intrinsics.checkNotNullParameter(lowSpeedFragment, "this$0");
                lowSpeedFragment.delayCalibDataDisable();
                ThrottleViewModel lowSpeedViewModel = lowSpeedFragment.viewModel;
                if (lowSpeedViewModel != null) {
                    lowSpeedViewModel.setLowSpeed(value);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            }
            default: {
                ThrottleFragment neutralBrakeFragment = this.fragment;
                Intrinsics.checkNotNullParameter(neutralBrakeFragment, "this$0");
                neutralBrakeFragment.delayCalibDataDisable();
                ThrottleViewModel neutralBrakeViewModel = neutralBrakeFragment.viewModel;
                if (neutralBrakeViewModel != null) {
                    neutralBrakeViewModel.setNeutralBrake(value);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            }
        }
    }

    /**
     * The switch has only a default branch, so every kind stores the fragment the same way and no
     * kind is rejected here.
     */
    public ThrottleCallbacks(ThrottleFragment fragment, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.fragment = fragment;
                return;
        }
    }
}
