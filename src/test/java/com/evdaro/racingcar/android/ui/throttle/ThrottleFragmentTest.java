/*
 * Drives the throttle page in a host activity against the simulated car. Most tests first wait for
 * the car's throttle group to reach the page's edits, then post transfers on the bus or press
 * buttons, and idle the main looper so the MAIN deliveries run. The calibration tests step through
 * the page's popups, and each press is matched by the car's calibStep and by the popup state.
 * Waits longer than a delivery, the 10-s heartbeat and the 2-s hold, move the main looper's clock
 * instead of waiting in real time.
 */
package com.evdaro.racingcar.android.ui.throttle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CarLink.await;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.download.AppState;
import app.protocol.TelemetryTransfer;
import app.protocol.ThrottleTransfer;

import car.SimulatedCar;

import testutil.CarLink;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ui.binding.ThrottleBinding;
import ui.dialog.CalibPopupState;

/**
 * The throttle page in a host activity, against the simulated car: the live throttle bar, the
 * limit toast, the neutral-brake row, the calibration steps and following the car.
 */
@RunWith(RobolectricTestRunner.class)
public class ThrottleFragmentTest {
    private CarLink link;
    private SimulatedCar car;
    private ActivityController<FragmentActivity> screen;
    private ThrottleFragment page;
    /**
     * Binding of the page, read after setUp idles so the views are bound.
     */
    private ThrottleBinding views;

    @Before
    public void setUp() {
        link = new CarLink().pair();
        car = link.car;
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        page = new ThrottleFragment();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        views = page.binding;
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        // EventBus keeps one main-thread poster for all tests: deliver what it holds, or it stays
        // marked busy and later tests get no MAIN events
        shadowOf(Looper.getMainLooper()).idle();
        // The link stops last, after the bus has delivered what it held.
        link.stop();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Low speed 30 is the last field of the car's group, and it differs from the page's defaults,
     * so it shows the group has been applied.
     */
    private void awaitCarValues() {
        // the car's throttle group: neutralForward 1, punch 5, neutralBrake 3, lowSpeed 30
        await("car values", () -> views.editTextLowSpeed.getValue() == 30);
    }

    /**
     * Clicks a button of the popup showing now, then runs the delivery this causes;
     * page.popup.dialog must exist.
     */
    private void press(int button) {
        page.popup.dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Waits for the car's step first and then for the page's popup, because the page changes its
     * popup only after the car answers.
     */
    private void awaitPopup(CalibPopupState state, int carStep) {
        await("calib step " + carStep, () -> car.calibStep == carStep);
        await(state + " popup", () -> page.popup.state == state);
    }

    @Test
    public void theLiveThrottleFillsTheBarFromZero() {
        awaitCarValues();
        ThrottleTransfer msg = new ThrottleTransfer();
        msg.throttle = 1400;
        // The other fields keep the car's values, so only the throttle differs from what the page
        // already shows.
        msg.neutralForward = 1; msg.punch = 5; msg.neutralBrake = 3; msg.lowSpeed = 30;
        EventBus.getDefault().post(msg);
        idle();
        assertEquals(0f, views.throttleRangeBar.getLeftSeekBar().value, 0f);
        // 1400 fills the right thumb to 40 and 750 below puts the left one at -25, each one tenth
        // of the distance from 1000.
        assertEquals(40f, views.throttleRangeBar.getRightSeekBar().value, 0f);
        assertFalse(views.throttleRangeBar.getLeftSeekBar().active);
        msg.throttle = 750;
        EventBus.getDefault().post(msg);
        idle();
        assertEquals(-25f, views.throttleRangeBar.getLeftSeekBar().value, 0f);
        assertTrue(views.throttleRangeBar.getLeftSeekBar().active);
        assertFalse(views.throttleRangeBar.getRightSeekBar().active);
    }

    @Test
    public void aValuePastTheLimitIsRefusedWithAToast() {
        awaitCarValues();
        views.editTextPunch.display.setText("12");
        // IME_ACTION_DONE commits the typed text as if the keyboard's done key were pressed.
        views.editTextPunch.display.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("Cannot set Punch to 12 because the limit is 10.", ShadowToast.getTextOfLatestToast());
        // The refused 12 leaves punch at the car's 5.
        assertEquals(5, views.editTextPunch.getValue());
    }

    @Test
    public void theNeutralBrakeRowShowsOnlyForCarTypeOne() {
        // the car says type 1
        nextHeartbeat();
        await("row shown", () -> views.editTextNeutralBrake.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, views.neutralBrakeTitle.getVisibility());
        assertEquals(View.VISIBLE, views.neutralBrakeHint.getVisibility());
        assertEquals(View.VISIBLE, views.neutralBrakeInfo.getVisibility());
        // The car reports type 0 from the next heartbeat on.
        car.carType = 0;
        nextHeartbeat();
        await("row hidden", () -> views.editTextNeutralBrake.getVisibility() == View.GONE);
        assertEquals(View.GONE, views.neutralBrakeTitle.getVisibility());
        assertEquals(View.GONE, views.neutralBrakeHint.getVisibility());
        assertEquals(View.GONE, views.neutralBrakeInfo.getVisibility());
    }

    /** The app asks the car every 10 s (HEARTBEAT_SET); the answer carries the car type. */
    private void nextHeartbeat() {
        // Ten seconds of looper time make the app send its next heartbeat, and the answer carries
        // the new type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void calibrationFollowsTheCarsStepsUpToSaving() {
        awaitCarValues();
        views.buttonCalib.performClick();
        idle();
        assertEquals(CalibPopupState.START_CALIB_POPUP, page.popup.state);
        // Kept so the test can check that the next popup closes this one.
        AlertDialog first = page.popup.dialog;
        press(DialogInterface.BUTTON_POSITIVE);
        // The car goes 1, 3, 4, 5, 6 on the way to saving, and each step brings its own popup.
        awaitPopup(CalibPopupState.ZERO_SPEED_REQUEST_POPUP, 1);
        assertFalse("a new popup closes the old one", first.isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        awaitPopup(CalibPopupState.MAX_SPEED_REQUEST_POPUP, 3);
        press(DialogInterface.BUTTON_POSITIVE);
        awaitPopup(CalibPopupState.MAX_BRAKE_REQUEST_POPUP, 4);
        press(DialogInterface.BUTTON_POSITIVE);
        awaitPopup(CalibPopupState.SAVE_PROGRESS_REQUEST_POPUP, 5);
        press(DialogInterface.BUTTON_POSITIVE);
        awaitPopup(CalibPopupState.CALIB_SUCCESS_SAVED_PROGRESS, 6);
    }

    @Test
    public void calibrationAnswersNoCancelAndNotReady() {
        awaitCarValues();
        // NO to the start: terminate
        views.buttonCalib.performClick();
        idle();
        press(DialogInterface.BUTTON_NEGATIVE);
        // NO at the start moves the car to step 2 and the page to CALIB_FAILED.
        awaitPopup(CalibPopupState.CALIB_FAILED, 2);
        // CANCEL in a step: terminate
        views.buttonCalib.performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        awaitPopup(CalibPopupState.ZERO_SPEED_REQUEST_POPUP, 1);
        // Cancelling inside a step ends the same way as NO at the start.
        press(DialogInterface.BUTTON_NEGATIVE);
        awaitPopup(CalibPopupState.CALIB_FAILED, 2);
        // NO to saving
        views.buttonCalib.performClick();
        idle();
        for (int i = 0; i < 4; i++) {
            press(DialogInterface.BUTTON_POSITIVE);
            // The car steps passed on the way to the save question; step is declared inside the
            // loop, so the lambdas can capture it.
            int step = new int[]{1, 3, 4, 5}[i];
            await("calib step " + step, () -> car.calibStep == step);
            // The view model's state must match the car's step before the next press, or the press
            // would hit the previous popup.
            await("popup for " + step, () -> page.viewModel.calibState.getValue() == step);
        }
        press(DialogInterface.BUTTON_NEGATIVE);
        // NO to saving ends at step 7 and not at 2, since calibration itself succeeded.
        awaitPopup(CalibPopupState.CALIB_SUCCESS_NOT_SAVED_PROGRESS, 7);
        // the car not ready: OK terminates
        ThrottleTransfer notReady = new ThrottleTransfer();
        notReady.throttle = 1000;
        notReady.neutralForward = 1; notReady.punch = 5; notReady.neutralBrake = 3; notReady.lowSpeed = 30;
        // State 8 comes from the car side, so the page shows the not-ready popup without any
        // press.
        notReady.calibState = 8;
        EventBus.getDefault().post(notReady);
        idle();
        assertEquals(CalibPopupState.NOT_READY_TO_START_CALIB_POPUP, page.popup.state);
        press(DialogInterface.BUTTON_POSITIVE);
        // OK on the not-ready popup ends calibration, which puts the car back at step 2.
        await("terminate", () -> car.calibStep == 2);
    }

    @Test
    public void anotherPagesDataMovesTheAppOnlyTwoSecondsAfterOpening() {
        List<Integer> ids = new ArrayList<>();
        // observeForever records every screen id set, so a short switch is still caught.
        AppState.rcCar.screenId.observeForever(ids::add);
        EventBus.getDefault().post(new TelemetryTransfer());
        idle();
        // Within 2 s of opening, telemetry data must not switch the id to 160.
        assertFalse(ids.contains(160));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        EventBus.getDefault().post(new TelemetryTransfer());
        idle();
        assertTrue(ids.contains(160));
    }
}
