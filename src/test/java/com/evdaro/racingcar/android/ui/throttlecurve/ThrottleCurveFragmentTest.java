/*
 * Drives the throttle-curve page in a host activity against the simulated car. The page holds a
 * forward fragment and a brake fragment; the test reads both curves through the view model it
 * takes from the forward fragment. Taps on points are simulated by calling onValueSelected with a
 * Highlight, edits go through the pickers, and the car's stored group under key 52:16 shows what
 * was sent. Transfers are posted on the bus and the main looper is idled so they reach the page,
 * and the page's 2-s hold is passed by moving the looper's clock.
 */
package com.evdaro.racingcar.android.ui.throttlecurve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CarLink.await;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.download.AppState;
import app.protocol.ThrottleCurveTransfer;
import app.protocol.ThrottleTransfer;
import app.throttle.ThrottleCurveViewModel;
import app.ui.throttlecurve.ThrottleCurveForwardFragment;

import car.SimulatedCar;

import com.evdaro.rccar.android.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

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

import ui.binding.ThrottleCurveBinding;
import ui.throttlecurve.ThrottleCurveBrakeFragment;

/**
 * The throttle-curve page in a host activity, against the simulated car: a tap on a point, edits
 * sent with the car's data held back for 2 s, values kept between neighbours, following the car.
 */
@RunWith(RobolectricTestRunner.class)
public class ThrottleCurveFragmentTest {
    private CarLink link;
    private SimulatedCar car;
    private ThrottleCurveForwardFragment forward;
    private ThrottleCurveBrakeFragment brake;
    private ThrottleCurveViewModel vm;
    private ActivityController<FragmentActivity> screen;

    @Before
    public void setUp() {
        link = new CarLink().pair();
        car = link.car;
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        ThrottleCurveFragment host = new ThrottleCurveFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Both fragments are looked up from the host's child manager after the idle above, which
        // lets the child transactions finish.
        forward = (ThrottleCurveForwardFragment) host.getChildFragmentManager().findFragmentById(R.id.throttleCurveForwardContainer);
        brake = (ThrottleCurveBrakeFragment) host.getChildFragmentManager().findFragmentById(R.id.throttleCurveBrakeContainer);
        // Both curves are read through this view model, the brake entries included.
        vm = forward.viewModel;
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        // EventBus keeps one main-thread poster for all tests: deliver what it holds, or it stays
        // marked busy and later tests get no MAIN events
        shadowOf(Looper.getMainLooper()).idle();
        link.stop();
    }

    private static List<Entry> drawn(LineChart chart) {
        // The entries of the chart's first data set, which are the points it draws.
        return ((LineDataSet) chart.getData().getDataSetByIndex(0)).values;
    }

    /**
     * The brake curve's third point reaching x 50 shows the car's curve has arrived.
     */
    private void awaitCarCurve() {
        // the car's curve: (10,20) (30,40) (50,60) (100,100) forward and brake
        await("car curve", () -> vm.thirdEntryBrake.getValue().getX() == 50);
    }

    /**
     * Arguments in order are throttle and power for the forward punch, mid, boost and max points,
     * then the same for the brake; curve(10, 20, ...) sets punchThrottleForward 10 and
     * punchPowerForward 20.
     */
    private static ThrottleCurveTransfer curve(int... v) {
        ThrottleCurveTransfer m = new ThrottleCurveTransfer();
        m.punchThrottleForward = (short) v[0]; m.punchPowerForward = (short) v[1];
        m.midThrottleForward = (short) v[2]; m.midPowerForward = (short) v[3];
        m.boostThrottleForward = (short) v[4]; m.boostPowerForward = (short) v[5];
        m.maxThrottleForward = (short) v[6]; m.maxPowerForward = (short) v[7];
        m.punchBrake = (short) v[8]; m.punchPowerBrake = (short) v[9];
        m.midThrottleBrake = (short) v[10]; m.midPowerBrake = (short) v[11];
        m.boostThrottleBrake = (short) v[12]; m.boostPowerBrake = (short) v[13];
        m.maxThrottleBrake = (short) v[14]; m.maxPowerBrake = (short) v[15];
        return m;
    }

    @Test
    public void tappingAPointShowsItsPickersAndTappingElsewhereHidesThem() {
        awaitCarCurve();
        // A tap on the forward curve's second point, at (30, 40) in data set 0.
        forward.onValueSelected(vm.secondEntryForward.getValue(), new Highlight(30, 40, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ThrottleCurveBinding b = forward.getBinding();
        assertEquals(View.VISIBLE, b.xPicker.getVisibility());
        assertEquals(View.VISIBLE, b.yPicker.getVisibility());
        assertEquals(30, b.xPicker.getValue());
        assertEquals(40, b.yPicker.getValue());
        assertEquals("Mid Throttle", b.throttleLabel.getText().toString());
        assertEquals("Mid Power", b.powerLabel.getText().toString());
        // The first label hides while the pickers show.
        assertEquals(View.INVISIBLE, b.firstLabel.getVisibility());

        // (0, 0) is not one of the curve's points, so the selection clears and the pickers hide.
        forward.onValueSelected(new Entry(0, 0), new Highlight(0, 0, 0));
        assertEquals(ThrottleCurveMode.NONE, vm.mode);
        assertEquals(View.INVISIBLE, b.xPicker.getVisibility());
        assertEquals(View.VISIBLE, b.firstLabel.getVisibility());
    }

    @Test
    public void anEditIsSentAndTheCarsOlderDataWaitsTwoSeconds() {
        awaitCarCurve();
        forward.onValueSelected(vm.secondEntryForward.getValue(), new Highlight(30, 40, 0));
        forward.getBinding().xPicker.incrementButton.performClick();
        // The increment changes the view model at once, from 30 to 31, before the car answers.
        assertEquals(31f, vm.secondEntryForward.getValue().getX(), 0f);
        // 31 must reach byte 2 of the car's 16-byte group.
        await("curve set", () -> car.groups.get("52:16")[2] == 31);

        // a transfer the car sent before it had the edit
        EventBus.getDefault().post(curve(10, 20, 30, 40, 50, 60, 100, 100, 10, 20, 30, 40, 50, 60, 100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31f, vm.secondEntryForward.getValue().getX(), 0f);
        // The chart keeps drawing the edited 31 as well, at index 2 of its entries.
        assertEquals(31f, drawn(forward.mChart).get(2).getX(), 0f);

        // the page's 2 s run on the main looper's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        EventBus.getDefault().post(curve(10, 20, 35, 40, 50, 60, 100, 100, 10, 20, 30, 40, 50, 60, 100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        // After the hold, a transfer with 35 is applied.
        assertEquals(35f, vm.secondEntryForward.getValue().getX(), 0f);
    }

    @Test
    public void aValueIsKeptBetweenTheNeighboursOfItsPoint() {
        awaitCarCurve();
        brake.onValueSelected(vm.secondEntryBrake.getValue(), new Highlight(30, 40, 0));
        brake.getBinding().yPicker.display.setText("90");
        // The done action commits the typed 90 to the picker.
        brake.getBinding().yPicker.display.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // the next point up is (50,60)
        assertEquals(60f, vm.secondEntryBrake.getValue().getY(), 0f);
        // The picker shows the limited value and not the typed one.
        assertEquals(60, brake.getBinding().yPicker.getValue());
    }

    @Test
    public void anotherPagesDataMovesTheAppOnlyTwoSecondsAfterOpening() {
        List<Integer> ids = new ArrayList<>();
        // observeForever records every screen id set during the test.
        AppState.rcCar.screenId.observeForever(ids::add);
        EventBus.getDefault().post(new ThrottleTransfer());
        shadowOf(Looper.getMainLooper()).idle();
        // Inside the 2 s after opening, throttle data must not switch the id to 162.
        assertFalse(ids.contains(162));
        // the page's 2 s run on the main looper's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        EventBus.getDefault().post(new ThrottleTransfer());
        shadowOf(Looper.getMainLooper()).idle();
        // After 2100 ms the same data moves the app to 162.
        assertTrue(ids.contains(162));
    }
}
