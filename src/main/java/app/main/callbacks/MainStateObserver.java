/*
 * Reacts to observed car values by moving MainActivity between pages and setting which left-drawer
 * items are visible. One class serves four observers picked by kind: kind 0 takes a screen code
 * and navigates, kind 1 rebuilds the options menu when the car type changes, kind 2 recomputes the
 * advance item when the motor changes, and any other kind lays out the drawer for a new board
 * kind. The same class is also a delayed callback that closes a still-open loading dialog and
 * shows an error toast. Page moves go through the NavController of nav_main_fragment_container,
 * and every drawer change needs leftNavView to be assigned.
 */
package app.main.callbacks;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import app.download.AppState;
import app.download.AppUtils;
import app.download.RcLogger;

import app.racing.settings.RacingSettingsViewModel;

import app.board.BoardKind;
import app.board.Motor;

import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.racingcar.android.ui.advance.AdvanceFragment;
import com.evdaro.racingcar.android.ui.led.LEDFragment;
import com.evdaro.racingcar.android.ui.running.RunningFragment;
import com.evdaro.racingcar.android.ui.smartcontrol.SmartControlActivity;
import com.evdaro.racingcar.android.ui.steering.SteeringFragment;
import com.evdaro.racingcar.android.ui.throttle.ThrottleFragment;
import com.evdaro.racingcar.android.ui.throttlecurve.ThrottleCurveFragment;
import com.evdaro.rccar.android.R;
import com.google.android.material.navigation.NavigationView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import version.Version;

/**
 * Observer is used raw, so onChanged receives an Object that each branch casts: Integer for kinds
 * 0 and 1, Motor for kind 2 and BoardKind for the rest. Registering an instance on a LiveData of a
 * different type fails with ClassCastException on the first change.
 */
public final class MainStateObserver implements Observer, AppUtils.DelayedCallback {
    /**
     * Selects the branch in onChanged; onComplete does not look at it.
     */
    public final int kind;
    public final MainActivity activity;

    public MainStateObserver(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    /**
     * Every branch touches views or navigation, which is fine because LiveData calls its observers
     * on the main thread.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        Fragment currentFragment;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                Integer num = (Integer) value;
                int i = MainActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Screen code -1 does nothing at all, not even the dialog dismissal. Every other
                // code, null included, first closes the dialog and logs; a null code then matches
                // none of the tests below and ends on the telemetry page.
                if (num == null || num.intValue() != -1) {
                    mainActivity.dismissDialog();
                    RcLogger.instance.logError(Intrinsics.stringPlus("[AppGlobal.rcCar.screenID] ", num));
                    // 0 opens the scan page. 160 skips every page test below and falls through to
                    // the telemetry page, as does any code without a branch, for example 999.
                    if (num == null || num.intValue() != 0) {
                        if (num == null || num.intValue() != 160) {
                            if (num != null && num.intValue() == 161) {
                                // Codes 161, 162, 163 and 166 act only when hasFragmentsOnStack
                                // and hasDeviceName are both true, and they navigate only when the
                                // page on screen is not already the target, so a repeated code
                                // does not push a second copy. Example: 161 while ThrottleFragment
                                // is showing moves to the running page; 161 while RunningFragment
                                // is showing does nothing.
                                if (mainActivity.hasFragmentsOnStack() && mainActivity.hasDeviceName()) {
                                    Fragment hostFragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
                                    FragmentManager childManager;
                                    List<Fragment> fragments;
                                    // The first child fragment of the nav host is taken as the
                                    // page on screen. With no host fragment it counts as null,
                                    // which fails every instanceof test, so navigation goes ahead.
                                    if (hostFragment != null && (childManager = hostFragment.getChildFragmentManager()) != null && (fragments = childManager.getFragments()) != null) {
                                        currentFragment = fragments.get(0);
                                    } else {
                                        currentFragment = null;
                                    }
                                    if ((currentFragment instanceof RunningFragment ? (RunningFragment) currentFragment : null) == null) {
                                        RcLogger.instance.logError("[navigateToRunningPage]");
                                        // Passing null arguments and null options leaves the
                                        // destination's defaults from the nav graph in effect.
                                        Navigation.findNavController(mainActivity, R.id.nav_main_fragment_container).navigate(R.id.menu_left_running, null, null);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            if (num != null && num.intValue() == 162) {
                                if (mainActivity.hasFragmentsOnStack() && mainActivity.hasDeviceName()) {
                                    Fragment hostFragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
                                    FragmentManager childManager;
                                    List<Fragment> fragments;
                                    if (hostFragment != null && (childManager = hostFragment.getChildFragmentManager()) != null && (fragments = childManager.getFragments()) != null) {
                                        currentFragment = fragments.get(0);
                                    } else {
                                        currentFragment = null;
                                    }
                                    if ((currentFragment instanceof ThrottleFragment ? (ThrottleFragment) currentFragment : null) == null) {
                                        RcLogger.instance.logError("[navigateToThrottlePage]");
                                        Navigation.findNavController(mainActivity, R.id.nav_main_fragment_container).navigate(R.id.menu_left_throttle, null, null);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            if (num != null && num.intValue() == 163) {
                                if (mainActivity.hasFragmentsOnStack() && mainActivity.hasDeviceName()) {
                                    Fragment hostFragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
                                    FragmentManager childManager;
                                    List<Fragment> fragments;
                                    if (hostFragment != null && (childManager = hostFragment.getChildFragmentManager()) != null && (fragments = childManager.getFragments()) != null) {
                                        currentFragment = fragments.get(0);
                                    } else {
                                        currentFragment = null;
                                    }
                                    if ((currentFragment instanceof ThrottleCurveFragment ? (ThrottleCurveFragment) currentFragment : null) == null) {
                                        RcLogger.instance.logError("[navigateToThrottleCurvePage]");
                                        Navigation.findNavController(mainActivity, R.id.nav_main_fragment_container).navigate(R.id.menu_left_throttle_curve, null, null);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            // Steering has one condition more than the other pages: the current
                            // board kind must allow a steering screen.
                            if (num != null && num.intValue() == 164) {
                                AppState appState = AppState.instance;
                                // escType must already hold a value; checkNotNull throws
                                // NullPointerException if a 164 arrives before any board kind is
                                // set.
                                Object boardKindValue = AppState.rcCar.escType.getValue();
                                Intrinsics.checkNotNull(boardKindValue);
                                // When the board disallows steering, a 164 is dropped without any
                                // log, even with a device name known.
                                if (!((BoardKind) boardKindValue).shouldDisplaySteeringScreen.booleanValue() || !mainActivity.hasFragmentsOnStack() || !mainActivity.hasDeviceName()) {
                                    return;
                                }
                                Fragment hostFragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
                                FragmentManager childManager;
                                List<Fragment> fragments;
                                if (hostFragment != null && (childManager = hostFragment.getChildFragmentManager()) != null && (fragments = childManager.getFragments()) != null) {
                                    currentFragment = fragments.get(0);
                                } else {
                                    currentFragment = null;
                                }
                                if ((currentFragment instanceof SteeringFragment ? (SteeringFragment) currentFragment : null) == null) {
                                    RcLogger.instance.logError("[navigateToSteeringPage]");
                                    Navigation.findNavController(mainActivity, R.id.nav_main_fragment_container).navigate(R.id.menu_left_steering, null, null);
                                }
                                return;
                            }
                            // 167 starts a separate activity instead of a nav destination and
                            // skips the stack and device-name checks.
                            if (num != null && num.intValue() == 167) {
                                mainActivity.startActivity(new Intent(mainActivity, SmartControlActivity.class));
                                return;
                            }
                            // Code 165 opens settings even without a device address, and it does
                            // not push a second copy when settings is already showing.
                            if (num != null && num.intValue() == 165) {
                                RcLogger.instance.logError("[navigateToSettingPage]");
                                if (Navigation.findNavController(mainActivity, R.id.nav_main_fragment_container).getCurrentDestination().getId() != R.id.menu_top_setting) Navigation.findNavController(mainActivity, R.id.nav_main_fragment_container).navigate(R.id.menu_top_setting, null, null);
                                return;
                            }
                            if (num != null && num.intValue() == 166) {
                                if (mainActivity.hasFragmentsOnStack() && mainActivity.hasDeviceName()) {
                                    Fragment hostFragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
                                    FragmentManager childManager;
                                    List<Fragment> fragments;
                                    if (hostFragment != null && (childManager = hostFragment.getChildFragmentManager()) != null && (fragments = childManager.getFragments()) != null) {
                                        currentFragment = fragments.get(0);
                                    } else {
                                        currentFragment = null;
                                    }
                                    if ((currentFragment instanceof LEDFragment ? (LEDFragment) currentFragment : null) == null) {
                                        RcLogger.instance.logError("[navigateToLEDControlPage]");
                                        Navigation.findNavController(mainActivity, R.id.nav_main_fragment_container).navigate(R.id.menu_left_led, null, null);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            // 168: the pages post it when the car sends its advance data. It opens the
                            // advance page under the same checks as 161 to 163.
                            if (num != null && num.intValue() == 168) {
                                if (mainActivity.hasFragmentsOnStack() && mainActivity.hasDeviceName()) {
                                    Fragment hostFragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
                                    if (!(hostFragment.getChildFragmentManager().getFragments().get(0) instanceof AdvanceFragment)) {
                                        RcLogger.instance.logError("[navigateToAdvancePage]");
                                        Navigation.findNavController(mainActivity, R.id.nav_main_fragment_container).navigate(R.id.menu_left_advance, null, null);
                                    }
                                }
                                return;
                            }
                            if (num != null && num.intValue() == -1) {
                                return;
                            }
                        }
                        // Telemetry is the fallback page: null, 160 and every code not handled
                        // above end here, with no stack or device-name check.
                        mainActivity.navigateToTelemetryPage();
                        return;
                    }
                    // The scan page for code 0 is likewise opened without any stack or device-name
                    // check.
                    mainActivity.navigateToScanPage();
                    return;
                }
                return;
            // The new car type itself is not read here; invalidateOptionsMenu only asks Android to
            // recreate the options menu, so anything that depends on the type must read it again
            // from AppState.
            case 1:
                Integer num2 = (Integer) value;
                int i2 = MainActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                RcLogger.instance.logError("AppGlobal.rcCar.carType.observe -> invalidateOptionsMenu()");
                mainActivity.invalidateOptionsMenu();
                return;
            // A motor change affects only the advance item. Board kind and the hardware and
            // firmware versions are read from AppState at this moment, so the result reflects them
            // as they stand when the motor value arrives.
            case 2:
                Motor motor = (Motor) value;
                int i3 = MainActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                RcLogger.instance.logError(Intrinsics.stringPlus("AppGlobal.rcCar.motor.observe: ", motor));
                AppState appState = AppState.instance;
                RacingSettingsViewModel rcCar = AppState.rcCar;
                String hardwareVersion = rcCar.hardwareVersion;
                String firmwareVersion = rcCar.firmwareVersion;
                Object boardKindValue = rcCar.escType.getValue();
                // Throws NullPointerException if no board kind is stored yet.
                Intrinsics.checkNotNull(boardKindValue);
                BoardKind boardKind = (BoardKind) boardKindValue;
                NavigationView navigationView = mainActivity.leftNavView;
                if (navigationView != null) {
                    // Advance is visible exactly when isFirmwareCompatible returns true for this
                    // board, version pair and motor; the board-kind branch below makes the same
                    // call, so both paths give the same answer for the same inputs.
                    navigationView.getMenu().findItem(R.id.menu_left_advance).setVisible(mainActivity.isFirmwareCompatible(boardKind, hardwareVersion, firmwareVersion, motor));
                    return;
                } else {
                    // A null leftNavView throws UninitializedPropertyAccessException instead of
                    // being skipped.
                    Intrinsics.throwUninitializedPropertyAccessException("leftNavView");
                    throw null;
                }
            // Any kind other than 0, 1 or 2 handles a new board kind and sets all eight drawer
            // items: a TX_HAND_LORA board hides every one of them, any other board sets each from
            // its flags and versions.
            default:
                BoardKind observedKind = (BoardKind) value;
                int i4 = MainActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                RcLogger.instance.logError(Intrinsics.stringPlus("boardKind:: ", observedKind));
                // Compared by reference, so only that exact constant takes this path.
                if (observedKind == BoardKind.TX_HAND_LORA) {
                    // Each item is reached through a fresh read of leftNavView; the first null
                    // read jumps to the exception after the chain, and items hidden before it stay
                    // hidden.
                    NavigationView navigationView2 = mainActivity.leftNavView;
                    if (navigationView2 != null) {
                        navigationView2.getMenu().findItem(R.id.menu_left_telemetry).setVisible(false);
                        NavigationView navigationView3 = mainActivity.leftNavView;
                        if (navigationView3 != null) {
                            navigationView3.getMenu().findItem(R.id.menu_left_running).setVisible(false);
                            NavigationView navigationView4 = mainActivity.leftNavView;
                            if (navigationView4 != null) {
                                navigationView4.getMenu().findItem(R.id.menu_left_throttle).setVisible(false);
                                NavigationView navigationView5 = mainActivity.leftNavView;
                                if (navigationView5 != null) {
                                    navigationView5.getMenu().findItem(R.id.menu_left_throttle_curve).setVisible(false);
                                    NavigationView navigationView6 = mainActivity.leftNavView;
                                    if (navigationView6 != null) {
                                        navigationView6.getMenu().findItem(R.id.menu_left_steering).setVisible(false);
                                        NavigationView navigationView7 = mainActivity.leftNavView;
                                        if (navigationView7 != null) {
                                            navigationView7.getMenu().findItem(R.id.menu_left_smart_control).setVisible(false);
                                            NavigationView navigationView8 = mainActivity.leftNavView;
                                            if (navigationView8 != null) {
                                                navigationView8.getMenu().findItem(R.id.menu_left_led).setVisible(false);
                                                NavigationView navigationView9 = mainActivity.leftNavView;
                                                if (navigationView9 != null) {
                                                    navigationView9.getMenu().findItem(R.id.menu_left_advance).setVisible(false);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("leftNavView");
                    throw null;
                }
                // Versions and motor are read from AppState now; the motor may be null when none
                // is stored, and it is passed on unchanged.
                AppState appState2 = AppState.instance;
                RacingSettingsViewModel rcCar2 = AppState.rcCar;
                String hardwareVersion2 = rcCar2.hardwareVersion;
                String firmwareVersion2 = rcCar2.firmwareVersion;
                Motor motor2 = rcCar2.motor.getValue();
                NavigationView navigationView10 = mainActivity.leftNavView;
                if (navigationView10 != null) {
                    // The four basic pages share one rule: they disappear when the board allows
                    // only the firmware update screen. Example: a board with that flag true hides
                    // telemetry, running, throttle and throttle curve, sets steering, smart
                    // control and LED by their own flags, and then moves to the update page.
                    navigationView10.getMenu().findItem(R.id.menu_left_telemetry).setVisible(!observedKind.shouldDisplayOnlyUpdateFirmwareScreen.booleanValue());
                    NavigationView navigationView11 = mainActivity.leftNavView;
                    if (navigationView11 != null) {
                        navigationView11.getMenu().findItem(R.id.menu_left_running).setVisible(!observedKind.shouldDisplayOnlyUpdateFirmwareScreen.booleanValue());
                        NavigationView navigationView12 = mainActivity.leftNavView;
                        if (navigationView12 != null) {
                            navigationView12.getMenu().findItem(R.id.menu_left_throttle).setVisible(!observedKind.shouldDisplayOnlyUpdateFirmwareScreen.booleanValue());
                            NavigationView navigationView13 = mainActivity.leftNavView;
                            if (navigationView13 != null) {
                                navigationView13.getMenu().findItem(R.id.menu_left_throttle_curve).setVisible(!observedKind.shouldDisplayOnlyUpdateFirmwareScreen.booleanValue());
                                NavigationView navigationView14 = mainActivity.leftNavView;
                                if (navigationView14 != null) {
                                    MenuItem steeringItem = navigationView14.getMenu().findItem(R.id.menu_left_steering);
                                    Boolean showSteering = observedKind.shouldDisplaySteeringScreen;
                                    // Throws NullPointerException naming this expression if the
                                    // board leaves the flag null.
                                    Intrinsics.checkNotNullExpressionValue(showSteering, "it.shouldDisplaySteeringScreen");
                                    steeringItem.setVisible(showSteering.booleanValue());
                                    NavigationView navigationView15 = mainActivity.leftNavView;
                                    if (navigationView15 != null) {
                                        MenuItem smartControlItem = navigationView15.getMenu().findItem(R.id.menu_left_smart_control);
                                        Boolean showSmartControl = observedKind.shouldDisplaySmartControlScreen;
                                        Intrinsics.checkNotNullExpressionValue(showSmartControl, "it.shouldDisplaySmartControlScreen");
                                        smartControlItem.setVisible(showSmartControl.booleanValue());
                                        NavigationView navigationView16 = mainActivity.leftNavView;
                                        if (navigationView16 != null) {
                                            MenuItem ledItem = navigationView16.getMenu().findItem(R.id.menu_left_led);
                                            Boolean showLed = observedKind.shouldDisplayLEDScreen;
                                            Intrinsics.checkNotNullExpressionValue(showLed, "deviceKind.shouldDisplayLEDScreen");
                                            // LED needs three things at once: the board flag and
                                            // both isAtLeast checks, hardware against "1.0" and
                                            // firmware against "1.12". Because && stops at the
                                            // first false, the Version objects are built only when
                                            // the flag is true.
                                            ledItem.setVisible(showLed.booleanValue() && new Version(hardwareVersion2).isAtLeast("1.0") && new Version(firmwareVersion2).isAtLeast("1.12"));
                                            NavigationView navigationView17 = mainActivity.leftNavView;
                                            if (navigationView17 != null) {
                                                // Same advance rule as the motor branch, here with
                                                // the motor currently stored, which may be null.
                                                navigationView17.getMenu().findItem(R.id.menu_left_advance).setVisible(mainActivity.isFirmwareCompatible(observedKind, hardwareVersion2, firmwareVersion2, motor2));
                                                Boolean onlyUpdateFirmware = observedKind.shouldDisplayOnlyUpdateFirmwareScreen;
                                                Intrinsics.checkNotNullExpressionValue(onlyUpdateFirmware, "it.shouldDisplayOnlyUpdateFirmwareScreen");
                                                // Navigation happens only after every drawer item is
                                                // set, so the update page opens with the drawer
                                                // already restricted.
                                                if (onlyUpdateFirmware.booleanValue()) {
                                                    mainActivity.navigateToUpdateFWPage();
                                                    return;
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when any leftNavView read in the chain above is null; items set before
                // that read keep their new visibility.
                Intrinsics.throwUninitializedPropertyAccessException("leftNavView");
                throw null;
        }
    }

    /**
     * A non-null loadingDialog means the loading dialog was never dismissed. MainActivityRunnable
     * kind 1 clears the field when it closes the dialog. Toast duration 1 is LENGTH_LONG.
     */
    @Override // app.download.DelayedRunner.DelayedCallback
    public final void onComplete() {
        MainActivity mainActivity = this.activity;
        int i = MainActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        if (mainActivity.loadingDialog != null) {
            // When the dialog is already closed nothing happens, so a callback that fires after
            // that stays silent and shows no toast.
            mainActivity.dismissDialog();
            Toast.makeText(mainActivity, "Something went wrong! Please click device to connect again.", Toast.LENGTH_LONG).show();
        }
    }
}
