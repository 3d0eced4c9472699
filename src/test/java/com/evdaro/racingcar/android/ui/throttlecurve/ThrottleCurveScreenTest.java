/*
 * Starts the app, pairs it with the simulated car, opens the throttle-curve page from the menu,
 * and checks that its forward and brake charts draw the car's curves and that edits made on them
 * reach the car. Both child fragments share one view model, so one wait on a model entry covers
 * both charts. The test edits one point on each chart through its pickers, waits for both changes
 * to appear in the car's byte group, then lets time pass and checks that the model still holds the
 * edited values.
 */
package com.evdaro.racingcar.android.ui.throttlecurve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static testutil.CarLink.await;

import android.view.View;

import app.throttle.ThrottleCurveViewModel;
import app.ui.throttlecurve.ThrottleCurveForwardFragment;

import car.SimulatedCar;

import com.evdaro.rccar.android.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.AppStart;
import testutil.CarLink;
import ui.throttlecurve.ThrottleCurveBrakeFragment;

/**
 * The throttle-curve page opened from the menu of the started app, paired with the simulated car
 * (its curves: (10,20) (30,40) (50,60) (100,100) forward and brake).
 */
@RunWith(RobolectricTestRunner.class)
public class ThrottleCurveScreenTest {
    private AppStart app;

    @Before
    public void setUp() {
        // Each test gets a freshly launched app; tearDown stops it, which closes the phone, stops
        // the link and powers the car off.
        app = AppStart.launch();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void openingDrawsBothCurvesFromTheCarAndEditsOfBothReachIt() {
        app.pair();
        app.open(R.id.menu_left_throttle_curve);
        ThrottleCurveFragment host = app.page(ThrottleCurveFragment.class);
        assertNotNull(host);
        SimulatedCar car = app.car;
        // The car must report its curve screen before the page's curves are checked.
        await("curve screen on the car", () -> car.screenId == SimulatedCar.SCREEN_CURVE);
        ThrottleCurveForwardFragment forward = (ThrottleCurveForwardFragment)
                host.getChildFragmentManager().findFragmentById(R.id.throttleCurveForwardContainer);
        ThrottleCurveBrakeFragment brake = (ThrottleCurveBrakeFragment)
                host.getChildFragmentManager().findFragmentById(R.id.throttleCurveBrakeContainer);
        ThrottleCurveViewModel vm = forward.viewModel;
        // The forward and brake fragments hold the same view model, so a change made through
        // either one shows in both.
        assertSame(vm, brake.viewModel);
        // A third brake point at x 50 shows that the car's curve has arrived in the model; until
        // then it holds other values.
        await("car curve", () -> vm.thirdEntryBrake.getValue().getX() == 50);
        List<Entry> points = ((LineDataSet) forward.mChart.getData().getDataSetByIndex(0)).values;
        // Five points: a leading origin plus the car's four, so index 1 is (10,20) and index 2 is
        // (30,40).
        assertEquals(5, points.size());
        assertEquals(0f, points.get(0).getY(), 0f);
        assertEquals(10f, points.get(1).getX(), 0f);
        assertEquals(40f, points.get(2).getY(), 0f);
        assertEquals(50f, ((LineDataSet) brake.chart.getData().getDataSetByIndex(0)).values.get(3).getX(), 0f);
        // The x picker stays hidden until a point is selected.
        assertEquals(View.INVISIBLE, forward.getBinding().xPicker.getVisibility());

        // a point of each curve tapped and changed
        forward.onValueSelected(vm.secondEntryForward.getValue(), new Highlight(30, 40, 0));
        forward.getBinding().yPicker.incrementButton.performClick();
        brake.onValueSelected(vm.thirdEntryBrake.getValue(), new Highlight(50, 60, 0));
        brake.getBinding().xPicker.decrementButton.performClick();
        // The group holds the forward x,y pairs at indexes 0 to 7 and the brake pairs at 8 to 15,
        // so the brake's third x sits at 8 + 2*2 = 12.
        await("both edits", () -> car.groups.get("52:16")[12] == 49);
        assertArrayEquals(new byte[]{10, 20, 30, 41, 50, 60, 100, 100, 10, 20, 30, 40, 49, 60, 100, 100},
                car.groups.get("52:16"));
        // Lets time pass so that any later reads from the car would have come in; the model must
        // still hold both edits afterwards.
        CarLink.pass(2500);
        assertEquals(41f, vm.secondEntryForward.getValue().getY(), 0f);
        assertEquals(49f, vm.thirdEntryBrake.getValue().getX(), 0f);
    }
}
