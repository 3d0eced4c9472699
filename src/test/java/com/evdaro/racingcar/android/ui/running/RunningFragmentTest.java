/*
 * Robolectric checks of RunningFragment hosted alone in a plain AppCompatActivity and paired
 * through CarLink with a simulated car whose running values live in the byte group stored under
 * "50:10". Each test calls open first, which picks the board, pairs, adds the fragment and waits
 * until the car's values appear. The test then drives spinners, pickers, dialogs and touches and
 * reads the group back. await polls a condition, pass waits a fixed time, and after2Seconds moves
 * the looper clock past the page's 2-second windows. tearDown destroys the activity, stops the
 * link and drains the main looper so nothing leaks into the next test.
 */
package com.evdaro.racingcar.android.ui.running;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CarLink.await;
import static testutil.CarLink.pass;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons;
import com.evdaro.rccar.android.R;
import com.skydoves.powerspinner.PowerSpinnerView;

import app.download.AppState;

import car.SimulatedCar;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.CarLink;

import ui.binding.RunningBinding;

/**
 * The running page in an activity, paired with the simulated car: it shows the car's running
 * group, sends what the user picks or types, and follows the car to another screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RunningFragmentTest {
    /**
     * Code given as the second argument of car.send when the car pushes a group to the page
     * unasked.
     */
    private static final int TRANSFER = 236;
    /**
     * All five fields are filled only by open, so every test must call it first; tearDown
     * dereferences controller and link and would throw otherwise.
     */
    private CarLink link;
    private SimulatedCar car;
    private RunningFragment page;
    private RunningBinding views;
    private ActivityController<AppCompatActivity> controller;

    @After
    public void tearDown() {
        // The activity goes through pause, stop and destroy while the link is still running, and
        // only then is the link stopped.
        controller.pause().stop().destroy();
        link.stop();
        // EventBus's main-thread poster stays stuck for the next test if a delivery is left queued
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the page's 2 s timers (the looper clock trails the real one). */
    private static void after2Seconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /** Pairs with a car of this board, opens the page and waits for the car's values. */
    private void open(int boardId) {
        link = new CarLink();
        car = link.car;
        // Set before pair so the car reports this board from the start: board 14 hides the board
        // options row and board 13 shows it, as the tests check.
        car.boardId = boardId;
        link.pair();
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup runs onCreate, or the AppCompat widgets in the layout
        // fail to inflate.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        page = new RunningFragment();
        // commitNow adds the fragment synchronously, so its binding exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        views = page.binding;
        // 90 is the car's max forward value (byte 3 of its group), so seeing it in the picker
        // shows the car's group has reached the page.
        await("running values shown", () -> views.maxForwardPicker.getValue() == 90);
    }

    /**
     * Returns whatever array the car holds now; the tests read byte 3 as max forward, 7 as
     * cut-off, 8 as power FOC and 9 as servo voltage.
     */
    private byte[] group() {
        return car.groups.get("50:10");
    }

    private void awaitGroup(byte[] expected) {
        // Arrays.equals is false while the group is still null, so the wait simply keeps polling
        // until the car has one.
        await("group " + Arrays.toString(expected), () -> Arrays.equals(expected, group()));
    }

    private static String text(PowerSpinnerView spinner) {
        return spinner.getText().toString();
    }

    @Test
    public void showsTheCarsRunningGroup() {
        open(14);
        assertEquals(SimulatedCar.SCREEN_RUNNING, car.screenId);
        // car: mode 2, rotation 1, startup power 2, 90, 60, 80, 10, cut-off 32, power FOC 20
        assertEquals("Forward/Reverse", text(views.runningModeSpinner));
        assertEquals("Reverse", text(views.rotationDirectionSpinner));
        assertEquals("Level 3", text(views.startupPowerSpinner));
        assertEquals("3.2 V", text(views.voltCutOffSpinner));
        assertEquals(60, views.maxReversePicker.getValue());
        assertEquals(80, views.maxBrakePicker.getValue());
        assertEquals(10, views.dragBrakePicker.getValue());
        assertEquals(20, views.powerFocPicker.getValue());
        // the servo voltage row is for Lizard Pro and Tegu 1/10 boards only
        assertEquals(View.GONE, views.boardOptionsLayout.getVisibility());
    }

    @Test
    public void aPickedItemIsSentAndAReselectIsNot() {
        open(14);
        views.runningModeSpinner.selectItemByIndex(0);
        views.voltCutOffSpinner.selectItemByIndex(11);
        // Index 0 of the mode spinner writes 0 over the car's 2 in byte 0, and index 11 of the
        // cut-off spinner writes 25 over 32 in byte 7; the other bytes keep the car's values.
        awaitGroup(new byte[]{0, 1, 2, 90, 60, 80, 10, 25, 20, 0});
        // a reselect sends nothing: the car keeps a group the page would overwrite
        byte[] marker = {0, 1, 2, 90, 60, 80, 10, 25, 20, 0};
        // The marker differs from the page's last write only in byte 3 (55 against 90), so any
        // resend would put 90 back and fail the final check.
        marker[3] = 55;
        car.groups.put("50:10", marker);
        views.runningModeSpinner.selectItemByIndex(0);
        pass(300);
        assertArrayEquals(marker, group());
    }

    @Test
    public void highServoVoltageIsSentOnlyAfterYes() {
        open(13);
        assertEquals(View.VISIBLE, views.boardOptionsLayout.getVisibility());
        views.voltOutServoSpinner.selectItemByIndex(1);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // While the warning is open nothing is sent: byte 9 is still 0 after 200 ms.
        pass(200);
        assertEquals(0, group()[9]);
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // YES
        await("servo voltage 1", () -> group()[9] == 1);
        // The title row is shown exactly while the servo voltage is 1, and hidden again once 0 is
        // sent.
        assertEquals(View.VISIBLE, views.title.getVisibility());

        views.voltOutServoSpinner.selectItemByIndex(0);
        await("servo voltage 0", () -> group()[9] == 0);
        assertEquals(View.GONE, views.title.getVisibility());
        views.voltOutServoSpinner.selectItemByIndex(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // NO
        // NO sends nothing, and the spinner falls back to index 0 instead of keeping the picked 1.
        pass(300);
        assertEquals(0, group()[9]);
        assertEquals(View.GONE, views.title.getVisibility());
        assertEquals(0, views.voltOutServoSpinner.getSelectedIndex());
    }

    @Test
    public void aTypedValuePastTheLimitIsRefusedWithAToast() {
        open(14);
        NumberPickerWithButtons maxForward = views.maxForwardPicker;
        maxForward.display.setText("120");
        maxForward.display.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Cannot set Max Forward to 120 because the limit is 100.", ShadowToast.getTextOfLatestToast());
        // The refused value is not kept: the picker still shows the car's 90.
        assertEquals(90, maxForward.getValue());
        maxForward.display.setText("95");
        maxForward.display.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await("max forward 95", () -> group()[3] == 95);
    }

    @Test
    public void echoesAreDroppedFor2SecondsAfterAnEdit() {
        open(14);
        views.powerFocPicker.incrementButton.performClick();
        await("power FOC 21", () -> group()[8] == 21);
        // Cloned so the changes below go only into the pushed copy, not into the group the car
        // stores.
        byte[] other = group().clone();
        other[8] = 12;
        // an unknown cut-off shows as off
        other[7] = 2;
        car.send(50, TRANSFER, other);
        // Still inside 2 s of the edit, the page drops the car's 12 and keeps showing 21.
        pass(500);
        assertEquals(21, views.powerFocPicker.getValue());
        after2Seconds();
        car.send(50, TRANSFER, other);
        // After the window the same push is taken: 12 shows, and cut-off byte 2 shows as Off.
        await("car's value shown", () -> views.powerFocPicker.getValue() == 12);
        assertEquals("Off", text(views.voltCutOffSpinner));
    }

    @Test
    public void anotherScreensDataIsFollowedOnly2SecondsAfterOpening() {
        open(14);
        // Data with a first argument of 53 names another screen; inside the page's first 2 s it
        // must not change AppState's screen id.
        car.send(53, TRANSFER, new byte[]{0, 0, 44, 1, 50, 2});
        pass(300);
        assertNotEquals(Integer.valueOf(SimulatedCar.SCREEN_STEERING), AppState.rcCar.screenId.getValue());
        after2Seconds();
        car.send(53, TRANSFER, new byte[]{0, 0, 44, 1, 50, 2});
        await("steering screen", () -> Integer.valueOf(SimulatedCar.SCREEN_STEERING).equals(AppState.rcCar.screenId.getValue()));
    }

    @Test
    public void aFingerDownClosesTheSpinnersAndAnOutsideTouchClosesOne() {
        open(14);
        // the spinners take one show or dismiss call per 150 ms (the car's values just dismissed them)
        pass(200);
        views.startupPowerSpinner.show();
        assertTrue(views.startupPowerSpinner.isShowing());
        pass(200);
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN anywhere in the scroll view closes the open spinner before any move or up
        // event.
        views.contentScroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(views.startupPowerSpinner.isShowing());

        pass(200);
        views.rotationDirectionSpinner.show();
        assertTrue(views.rotationDirectionSpinner.isShowing());
        pass(200);
        MotionEvent outside = MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 10, 10, 0);
        // The outside-touch listener is called directly, with the spinner it belongs to as its
        // first argument.
        views.rotationDirectionSpinner.getSpinnerOutsideTouchListener().onSpinnerOutsideTouch(views.rotationDirectionSpinner, outside);
        assertFalse(views.rotationDirectionSpinner.isShowing());
    }
}
