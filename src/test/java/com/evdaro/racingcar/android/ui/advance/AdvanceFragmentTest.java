package com.evdaro.racingcar.android.ui.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CarLink.await;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.download.AppState;

import car.SimulatedCar;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;
import com.evdaro.rccar.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.AppStart;
import testutil.CarLink;

import ui.binding.AdvanceBinding;

/**
 * The advance page from the app's start, with the simulated car. Unless a test says otherwise the
 * car is a Lizard Pro with a sensored motor (a V2 board that shows the advance item); its advance
 * group starts as boost on 10/5/20, turbo on 15, delay 200 (shown 20), rates 3/4, freewheeling off.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvanceFragmentTest {
    private static final int TRANSFER = 236;

    private AppStart app;
    private SimulatedCar car;

    @Before
    public void setUp() {
        app = AppStart.launch();
        car = app.car;
        car.boardId = 9;
        car.motor = 1;
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // The drawer shows Advance once the car's board, versions and motor allow it; the motor comes
    // with the first heartbeat answer, about 2 s after the link is up.
    private void openAdvance() {
        app.pair();
        await("the advance item", () -> app.main.leftNavView.getMenu().findItem(R.id.menu_left_advance).isVisible());
        app.open(R.id.menu_left_advance);
    }

    private AdvanceFragment open() {
        openAdvance();
        AdvanceFragment page = app.page(AdvanceFragment.class);
        await("advance values", () -> page.viewModel.dataReceived);
        return page;
    }

    private byte[] carGroup() {
        return car.groups.get(car.boardId == 9 ? "58:11" : "58:10");
    }

    private static void type(NumberPickerWithButtons picker, int value) {
        picker.display.setText(String.valueOf(value));
        picker.display.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCarsValuesAndItsFreewheelingRow() {
        AdvanceFragment page = open();
        AdvanceBinding b = page.binding;
        assertEquals(SimulatedCar.SCREEN_ADVANCE, car.screenId);
        assertTrue(b.switchEnableBoost.isChecked());
        assertEquals(10, b.editTextTimingBoost.getValue());
        assertEquals(5, b.editTextStartKrpm.getValue());
        assertEquals(20, b.editTextStopKrpm.getValue());
        assertTrue(b.switchEnableTurbo.isChecked());
        assertEquals(15, b.editTextTimingTurbo.getValue());
        assertEquals(20, b.editTextDelayTurbo.getValue());
        assertEquals("20", b.editTextDelayTurbo.display.getText().toString());
        assertEquals(3, b.editTextIncreaseRateTurbo.getValue());
        assertEquals(4, b.editTextDecreaseRateTurbo.getValue());
        assertEquals(View.VISIBLE, b.optionLayout.getVisibility());
        assertFalse(b.switchEnableFreewheeling.isChecked());
        // the moving limits: turbo up to 60 - boost, stop from start
        assertEquals(50, b.editTextTimingTurbo.maxValue);
        assertEquals(5, b.editTextStopKrpm.minValue);
    }

    // A V1 board (Momentum sensorless ESC) reports no freewheeling: the row stays hidden.
    @Test
    public void aV1BoardShowsNoFreewheelingRow() {
        car.boardId = 2;
        AdvanceFragment page = open();
        assertEquals(View.GONE, page.binding.optionLayout.getVisibility());
        assertEquals(10, page.binding.editTextTimingBoost.getValue());
    }

    @Test
    public void switchTapsFlipTheCarsFlagsAndGreyTheirGroup() {
        AdvanceFragment page = open();
        AdvanceBinding b = page.binding;
        b.switchEnableTurbo.performClick();
        await("turbo off in the car", () -> carGroup()[4] == 0);
        assertEquals(1, carGroup()[0]);
        assertFalse(b.editTextTimingTurbo.incrementButton.isEnabled());
        assertFalse(b.editTextDecreaseRateTurbo.display.isEnabled());
        assertEquals(0.1f, b.turboTitle.getAlpha(), 0.001f);
        assertEquals(0.1f, b.delayTurboLabel.getAlpha(), 0.001f);
        assertEquals(1f, b.boostTitle.getAlpha(), 0.001f);
        assertTrue(b.editTextTimingBoost.incrementButton.isEnabled());

        b.switchEnableBoost.performClick();
        await("boost off in the car", () -> carGroup()[0] == 0);
        assertEquals(0.1f, b.startKrpmLabel.getAlpha(), 0.001f);
        assertFalse(b.editTextStopKrpm.incrementButton.isEnabled());

        b.switchEnableFreewheeling.performClick();
        await("freewheeling on in the car", () -> carGroup()[10] == 1);

        b.switchEnableTurbo.performClick();
        await("turbo on again", () -> carGroup()[4] == 1);
        assertEquals(1f, b.turboTitle.getAlpha(), 0.001f);
        assertTrue(b.editTextTimingTurbo.incrementButton.isEnabled());
    }

    @Test
    public void timingBoostLowersTimingTurboToKeepTheirSumAt60() {
        car.groups.put("58:11", new byte[]{1, 10, 5, 20, 1, 20, (byte) 200, 0, 3, 4, 0});
        AdvanceFragment page = open();
        type(page.binding.editTextTimingBoost, 45);
        await("45/15 in the car", () -> carGroup()[1] == 45 && carGroup()[5] == 15);
        assertEquals(15, page.binding.editTextTimingTurbo.getValue());
        assertEquals(15, page.binding.editTextTimingTurbo.maxValue);
    }

    @Test
    public void startKrpmAboveStopRaisesStop() {
        AdvanceFragment page = open();
        type(page.binding.editTextStartKrpm, 30);
        await("30/30 in the car", () -> carGroup()[2] == 30 && carGroup()[3] == 30);
        assertEquals(30, page.binding.editTextStopKrpm.getValue());
        assertEquals(30, page.binding.editTextStopKrpm.minValue);
        // the other edits are sent as typed; the delay goes out ten times finer
        type(page.binding.editTextDelayTurbo, 30);
        await("delay 300 in the car", () -> carGroup()[6] == 44 && carGroup()[7] == 1);
    }

    @Test
    public void aValuePastItsLimitIsRefusedWithAToast() {
        AdvanceFragment page = open();
        type(page.binding.editTextTimingBoost, 70);
        assertEquals("Cannot set Timing Boost to 70 because the limit is 60.", ShadowToast.getTextOfLatestToast());
        assertEquals(10, page.binding.editTextTimingBoost.getValue());
        // Stop Krpm's lower limit is Start Krpm (5)
        type(page.binding.editTextStopKrpm, 3);
        assertEquals("Cannot set Stop Krpm to 3 because the limit is 5.", ShadowToast.getTextOfLatestToast());
        assertEquals(20, carGroup()[3]);
    }

    // The car's values are left alone for 2 s after an edit, so its echo cannot undo the edit.
    @Test
    public void carValuesWaitTwoSecondsAfterAnEdit() {
        AdvanceFragment page = open();
        type(page.binding.editTextDelayTurbo, 30);
        byte[] delay50 = {1, 10, 5, 20, 1, 15, (byte) 244, 1, 3, 4, 0};
        car.send(58, TRANSFER, delay50);
        CarLink.pass(500);
        assertEquals(30, page.binding.editTextDelayTurbo.getValue());
        CarLink.pass(2000);
        car.send(58, TRANSFER, delay50);
        await("delay 50 shown", () -> page.binding.editTextDelayTurbo.getValue() == 50);
    }

    // Another screen's data sends the app to that screen, but not in the first 2 s after the page
    // resumed.
    @Test
    public void followsTheCarToAnotherScreenAfterTwoSeconds() {
        openAdvance();
        byte[] steering = {0, 0, 44, 1, 50, 2};
        car.send(53, TRANSFER, steering);
        CarLink.pass(500);
        assertNotEquals(164, (int) AppState.rcCar.screenId.getValue());
        CarLink.pass(2000);
        car.send(53, TRANSFER, steering);
        await("steering screen id", () -> AppState.rcCar.screenId.getValue() == 164);
    }

    // Rules of the transfer: a flag is on only for exactly 1; the delay is divided by 10, truncated.
    @Test
    public void onlyOneTurnsAFlagOnAndTheDelayIsTruncated() {
        AdvanceFragment page = open();
        car.send(58, TRANSFER, new byte[]{2, 10, 5, 20, 1, 15, (byte) 129, 0, 3, 4, 1});
        await("delay 12 shown", () -> page.binding.editTextDelayTurbo.getValue() == 12);
        assertFalse(page.binding.switchEnableBoost.isChecked());
        assertTrue(page.binding.switchEnableTurbo.isChecked());
        assertTrue(page.binding.switchEnableFreewheeling.isChecked());
    }

    @Test
    public void fingerDownOnThePageClearsPickerFocus() {
        AdvanceFragment page = open();
        EditText field = page.binding.editTextDelayTurbo.display;
        field.requestFocus();
        assertTrue(field.hasFocus());
        long now = SystemClock.uptimeMillis();
        page.binding.scrollView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(field.hasFocus());
    }
}
