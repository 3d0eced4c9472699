/*
 * Checks how ThrottleCurveViewModel handles throttle-curve points. The mode picks the point being
 * edited, snapping clamps a pedal value between that point's neighbours on its own curve, and
 * onPedalInput stores the clamped point and sends both curves as the 16-byte group "52:16".
 * applyCurveData takes the car's curve and replaces only the points that differ. Only the
 * pedal-input test pairs with the car; the snap and curve-data tests run without one.
 */
package app.throttle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static testutil.CarLink.await;

import app.curve.CurvePoint;
import app.protocol.ThrottleCurveTransfer;

import car.SimulatedCar;

import com.evdaro.racingcar.android.ui.throttlecurve.ThrottleCurveMode;

import testutil.CarLink;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The throttle-curve view model: snapping between neighbours, storing and sending a point, and
 * taking the car's curve.
 */
@RunWith(RobolectricTestRunner.class)
public class ThrottleCurveViewModelTest {

    @Test
    public void snapKeepsAPointBetweenItsNeighbours() {
        ThrottleCurveViewModel vm = new ThrottleCurveViewModel();
        // defaults (20,30) (50,50) (60,70) (100,100) on both curves
        vm.setMode(ThrottleCurveMode.SECOND_ENTRY_FORWARD);
        // The second forward point lies between (20,30) and (60,70), so x = 10 rises to 20.
        vm.snapForwardX(10);
        assertEquals(20, (int) vm.forwardPedalX.getValue());
        // y = 80 falls to the third point's 70.
        vm.snapForwardY(80);
        assertEquals(70, (int) vm.forwardPedalY.getValue());
        // 55 is already between 20 and 60, so it passes unchanged.
        vm.snapForwardX(55);
        assertEquals(55, (int) vm.forwardPedalX.getValue());

        vm.setMode(ThrottleCurveMode.FIRST_ENTRY_BRAKE);
        // The first brake point's x has a lower bound of 1, so 0 becomes 1.
        vm.snapBrakeX(0);
        assertEquals(1, (int) vm.brakePedalX.getValue());
        vm.setMode(ThrottleCurveMode.FOURTH_ENTRY_BRAKE);
        // The fourth brake point's y is capped at 100.
        vm.snapBrakeY(150);
        assertEquals(100, (int) vm.brakePedalY.getValue());
        // the bounds come from the curve of the selected point: brake's own second point
        vm.brakePedalX.setValue(0);
        vm.setMode(ThrottleCurveMode.SECOND_ENTRY_BRAKE);
        vm.firstEntryBrake.setValue(new CurvePoint(5, 5));
        vm.snapBrakeX(3);
        assertEquals(5, (int) vm.brakePedalX.getValue());
        // with nothing selected a value passes unchanged
        vm.setMode(ThrottleCurveMode.NONE);
        // With no point selected, even a negative value is stored as it is.
        vm.snapForwardX(-7);
        assertEquals(-7, (int) vm.forwardPedalX.getValue());
    }

    @Test
    public void aPedalInputIsClampedStoredAndSentWithBothCurves() {
        CarLink link = new CarLink().pair();
        SimulatedCar car = link.car;
        // The finally block stops the link even when an assertion fails.
        try {
            ThrottleCurveViewModel vm = new ThrottleCurveViewModel();
            // A copy, so the comparison below is made against the group as it was before, not
            // against an array the car might update.
            byte[] before = car.groups.get("52:16").clone();
            vm.setMode(ThrottleCurveMode.NONE);
            // With no point selected the input sends nothing; 300 ms gives any frame time to reach
            // the car before the check.
            vm.onPedalInput(true);
            CarLink.pass(300);
            assertArrayEquals("nothing selected: nothing sent", before, car.groups.get("52:16"));

            vm.setMode(ThrottleCurveMode.THIRD_ENTRY_BRAKE);
            vm.brakePedalX.setValue(65);
            // x = 65 lies between the brake neighbours 50 and 100, while y = 130 is clamped to
            // 100.
            vm.brakePedalY.setValue(130);
            vm.onPedalInput(false);
            CurvePoint point = vm.thirdEntryBrake.getValue();
            assertEquals(65f, point.getX(), 0f);
            assertEquals(100f, point.getY(), 0f);
            // Byte 12 is the third brake point's throttle: eight forward bytes, then the brake
            // pairs at 8, 10, 12 and 14.
            await("curve set", () -> car.groups.get("52:16")[12] == 65);
            // The forward half keeps its defaults and the brake half has (65,100) as its third
            // point.
            assertArrayEquals(new byte[]{20, 30, 50, 50, 60, 70, 100, 100, 20, 30, 50, 50, 65, 100, 100, 100},
                    car.groups.get("52:16"));
        } finally {
            link.stop();
        }
    }

    @Test
    public void theCarsCurveReplacesOnlyThePointsThatDiffer() {
        ThrottleCurveViewModel vm = new ThrottleCurveViewModel();
        List<CurvePoint> forward = new ArrayList<>();
        List<CurvePoint> brake = new ArrayList<>();
        // observeForever records every value set from now on; the lists are then cleared of the
        // current values delivered when the observers were added.
        vm.secondEntryForward.observeForever(forward::add);
        vm.fourthEntryBrake.observeForever(brake::add);
        forward.clear();
        brake.clear();

        ThrottleCurveTransfer msg = new ThrottleCurveTransfer();
        msg.punchThrottleForward = 20; msg.punchPowerForward = 30;
        msg.midThrottleForward = 50; msg.midPowerForward = 45;
        msg.boostThrottleForward = 60; msg.boostPowerForward = 70;
        msg.maxThrottleForward = 100; msg.maxPowerForward = 100;
        msg.punchBrake = 20; msg.punchPowerBrake = 30;
        msg.midThrottleBrake = 50; msg.midPowerBrake = 50;
        msg.boostThrottleBrake = 60; msg.boostPowerBrake = 70;
        msg.maxThrottleBrake = 100; msg.maxPowerBrake = 100;
        // Only the forward mid power differs from the defaults, 45 against 50, so the second
        // forward point is set once and the fourth brake point not at all.
        vm.applyCurveData(msg);

        assertEquals(1, forward.size());
        assertEquals(45f, forward.get(0).getY(), 0f);
        assertEquals(0, brake.size());
        // The same data again sets nothing new.
        vm.applyCurveData(msg);
        assertEquals(1, forward.size());
    }
}
