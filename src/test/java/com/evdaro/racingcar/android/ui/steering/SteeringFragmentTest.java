/*
 * Drives the steering page inside a bare host activity against the simulated car and checks what
 * the page shows and what it sends back. setUp waits until the car reports the steering screen and
 * the page shows the car's gear, so every test starts from the car's values. Outgoing commands are
 * checked through the car's stored group under key 53:4, which awaitSent compares byte for byte
 * and assertNothingSent expects to be absent. Tests measure time in two ways: pass() for link
 * traffic, and later() to move the main looper's clock past the page's 2-s hold. tearDown destroys
 * the activity so the page leaves the shared bus.
 */
package com.evdaro.racingcar.android.ui.steering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CarLink.await;
import static testutil.CarLink.pass;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.download.AppState;
import app.protocol.LedDataMessage;

import car.SimulatedCar;

import com.evdaro.rccar.android.R;
import com.jaygoo.widget.RangeSeekBar;
import com.skydoves.powerspinner.PowerSpinnerView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import java.lang.reflect.Field;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testutil.CarLink;

/**
 * The steering page in a host activity, against the simulated car (offset 350, steer mode 2,
 * gear 3 to start with).
 */
@RunWith(RobolectricTestRunner.class)
public class SteeringFragmentTest {
    /**
     * Paired link to the simulated car, rebuilt in each setUp; the tests read and drive the car
     * through link.car.
     */
    private CarLink link;
    private ActivityController<AppCompatActivity> host;
    private SteeringFragment page;
    private View root;
    private PowerSpinnerView gear;
    private PowerSpinnerView mode;
    private RangeSeekBar angle;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // a fresh bus: the last test's main-thread poster may still wait on a looper that was reset
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        link = new CarLink().pair();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        page = new SteeringFragment();
        // commitNow adds the page synchronously, so requireView() on the next line already has the
        // inflated layout.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        root = page.requireView();
        gear = root.findViewById(R.id.spinnerViewGear);
        mode = root.findViewById(R.id.spinnerViewSteerMode);
        angle = root.findViewById(R.id.rangeSeekBarAngle);
        // The car reaching the steering screen shows the page told the car which screen is open.
        await("steering screen", () -> link.car.screenId == SimulatedCar.SCREEN_STEERING);
        // the car's answer may come before the page is on the bus: it sends its group again
        link.car.send(53, 236, new byte[]{0, 0, 94, 1, 2, 3});
        // Gear index 3 shows the car's group has reached the page's spinners, so tests see the
        // car's values and not the page's defaults.
        await("car's gear", () -> gear.getSelectedIndex() == 3);
    }

    /** Lets the page's 2-s delays run out: looper time, which pass() may not move as far. */
    private static void later(long ms) {
        // idleFor advances the main looper's clock by ms and runs every task that falls due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @After
    public void tearDown() {
        // the page leaves the bus, which outlives the test
        host.pause().stop().destroy();
        // The link is stopped only after the activity is destroyed.
        link.stop();
    }

    /**
     * Expected group, low byte of the offset first: 600 gives (byte) 600 = 88 and 600 >> 8 = 2,
     * then steer mode and gear index. The await passes only once the car holds exactly these four
     * bytes.
     */
    private void awaitSent(int offset, int steerMode, int gearIndex) {
        byte[] expected = {(byte) offset, (byte) (offset >> 8), (byte) steerMode, (byte) gearIndex};
        await("STEERING_SET " + offset, () -> Arrays.equals(expected, link.car.groups.get("53:4")));
    }

    private void assertNothingSent() {
        // The 300 ms gives any send time to reach the car before the check. Callers must remove
        // the 53:4 group first, or an earlier send makes the assertion fail.
        pass(300);
        assertNull(link.car.groups.get("53:4"));
    }

    @Test
    public void theCarsGroupFillsTheSpinnersAndTheAngleBar() {
        // The steer mode and the angle both come from the group the car sent in setUp.
        assertEquals(2, mode.getSelectedIndex());
        assertEquals(5f, angle.getLeftSeekBar().value, 0f);
        // The right thumb stays inactive, so the bar works as a single value.
        assertFalse(angle.getRightSeekBar().active);
    }

    @Test
    public void aDragSendsTenTimesTheBarAndAReleaseWithoutAMoveSendsNothing() {
        // Clears the group left from setUp so assertNothingSent only sees what this test causes.
        link.car.groups.remove("53:4");
        angle.listener.onStartTrackingTouch(angle, true);
        // A touch that starts and stops with no range change in between must not send.
        angle.listener.onStopTrackingTouch(angle, true);
        assertNothingSent();

        angle.listener.onStartTrackingTouch(angle, true);
        angle.listener.onRangeChanged(angle, -12f, 30f, true);
        angle.listener.onStopTrackingTouch(angle, true);
        // With a range change in between, the release sends one group, and steer mode 2 and gear 3
        // stay unchanged.
        awaitSent(180, 2, 3);
    }

    @Test
    public void plusAtTheTopSendsTheTopAndALongMinusTakesTen() {
        // Sets the view model directly, so the click below starts from the angle 300 and not from
        // the car's value.
        page.viewModel.steeringAngle.setValue(300f);
        root.findViewById(R.id.buttonPlus).performClick();
        awaitSent(600, 2, 3);

        page.viewModel.steeringAngle.setValue(0f);
        root.findViewById(R.id.buttonMinus).performLongClick();
        // The long click starts from angle 0, and the expected offset 290 shows it steps further
        // than the single click above.
        awaitSent(290, 2, 3);
    }

    @Test
    public void pickingTheSameGearSendsNothingAndAnotherSendsIt() {
        link.car.groups.remove("53:4");
        // Index 3 is already selected, so picking it again must send nothing.
        gear.selectItemByIndex(3);
        assertNothingSent();

        gear.selectItemByIndex(1);
        // The offset stays 350 from the car's group; only the gear changes to 1.
        awaitSent(350, 2, 1);
    }

    @Test
    public void aTransferWithinTwoSecondsOfAnActionIsIgnoredAndTakenLater() {
        root.findViewById(R.id.buttonPlus).performClick();
        // From offset 350, one plus click sends 351.
        awaitSent(351, 2, 3);
        // offset 300, steer mode 0, gear 0
        byte[] transfer = {0, 0, 44, 1, 0, 0};
        link.car.send(53, 236, transfer);
        pass(300);
        // The transfer came within 2 s of the click, so the page ignored it and the gear is still
        // 3.
        assertEquals(3, gear.getSelectedIndex());

        later(2000);
        link.car.send(53, 236, transfer);
        // After later(2000) the same transfer is applied.
        await("gear from the car", () -> gear.getSelectedIndex() == 0);
        // The angle follows the transfer's offset 300 and reads 0.
        assertEquals(0f, page.viewModel.steeringAngle.getValue(), 0f);
    }

    @Test
    public void anotherPagesTransferSetsTheScreenIdOnlyTwoSecondsAfterResume() {
        // Lets the 2 s from opening run out, so the window checked below starts at the resume.
        later(2100);
        host.pause().resume();
        // the heartbeat would set the car's own screen id over the page's: stop it, watch every id
        CarLink.stopLink();
        List<Integer> ids = new CopyOnWriteArrayList<>();
        // observeForever records every value in order, so an id that is set and then replaced is
        // still caught.
        AppState.rcCar.screenId.observeForever(ids::add);
        // Clears earlier messages so last() can only find the LED data sent below.
        link.posted.clear();
        link.car.send(56, 236, new byte[]{1, 2, 3, 4, 5, 6});
        await("LED data", () -> link.last(LedDataMessage.class) != null);
        pass(100);
        // Inside the 2 s after the resume, the LED page's data reaches the app but does not set
        // the screen id.
        assertFalse(ids.contains(SimulatedCar.SCREEN_LED));

        later(2000);
        link.car.send(56, 236, new byte[]{1, 2, 3, 4, 5, 6});
        // After the window, the same data sets the LED screen id.
        await("LED page", () -> ids.contains(SimulatedCar.SCREEN_LED));
    }

    @Test
    public void aTouchOnThePageClosesBothSpinners() {
        // the spinner ignores a show or dismiss that follows the last one too closely
        pass(500);
        gear.show();
        assertTrue(gear.isShowing());
        pass(500);
        // An ACTION_DOWN at (5, 5) dispatched to the page's root view must close both spinners.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(gear.isShowing());
        assertFalse(mode.isShowing());
    }
}
