/*
 * Feeds hand-built TelemetryTransfer packets to EngineGaugeViewModel.update and reads back the
 * live values it publishes: scaled volt and temperature, the kept and maximum rpm, the throttle
 * percentage, the running points on the forward curve and on the negated brake curve, and a
 * seconds counter. Timed behaviour, the ten-second rpm-maximum restart and the per-second count,
 * runs on the main looper, so the tests move Robolectric's clock with pass instead of waiting.
 */
package app.gauge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.curve.CurvePoint;
import app.protocol.TelemetryTransfer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of one telemetry packet: scaling, the rpm maximum, the throttle percentage, the running
 * points on both curves and the seconds counted with throttle.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineGaugeViewModelTest {
    /**
     * JUnit builds a new instance of this class for each test method, so every test starts from a
     * fresh model with no rpm maximum or counted seconds.
     */
    private final EngineGaugeViewModel model = new EngineGaugeViewModel();

    /** A packet with the model's default curve, the brake side as the car sends it (positive). */
    private static TelemetryTransfer packet(int throttleRaw, int rpm) {
        // Forward and brake halves get the same four points, (20,30) (50,50) (60,70) (100,100),
        // with the brake side left positive as the car sends it.
        TelemetryTransfer t = new TelemetryTransfer();
        t.throttle = (short) throttleRaw;
        t.rpm = (short) rpm;
        t.punchThrottleForward = t.punchBrake = 20;
        t.punchPowerForward = t.punchPowerBrake = 30;
        t.midThrottleForward = t.midThrottleBrake = 50;
        t.midPowerForward = t.midPowerBrake = 50;
        t.boostThrottleForward = t.boostThrottleBrake = 60;
        t.boostPowerForward = t.boostPowerBrake = 70;
        t.maxThrottleForward = t.maxThrottleBrake = 100;
        t.maxPowerForward = t.maxPowerBrake = 100;
        return t;
    }

    /**
     * Checks both coordinates within 0.001, since the running points come from float
     * interpolation.
     */
    private static void assertPoint(float x, float y, CurvePoint p) {
        assertEquals(x, p.getX(), 0.001f);
        assertEquals(y, p.getY(), 0.001f);
    }

    /**
     * Runs every main-looper task due within the given milliseconds while moving Robolectric's
     * clock forward by that amount.
     */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void voltAndTemperatureAreTenthsAndRpmIsKept() {
        TelemetryTransfer t = packet(1000, 4200);
        t.volt = 123;
        t.temp = 355;
        model.update(t);
        // 123 tenths gives 12.3 and 355 tenths gives 35.5.
        assertEquals(12.3f, model.xScaleLive.getValue(), 0.0001f);
        assertEquals(35.5f, model.yScaleLive.getValue(), 0.0001f);
        assertEquals(Integer.valueOf(4200), model.rpmLive.getValue());
    }

    @Test
    public void maxRpmOnlyRisesAndStartsAgainAfterTenIdleSeconds() {
        model.update(packet(1500, 5000));
        model.update(packet(1500, 3000));
        assertEquals(Integer.valueOf(5000), model.rpmMaxLive.getValue());
        // An rpm of 0 starts the idle time that the rpm maximum restarts after.
        model.update(packet(1000, 0));
        pass(9000);
        model.update(packet(1000, 2000));
        // After 9 s of idle time the old maximum of 5000 still holds, even against a lower
        // reading.
        assertEquals(Integer.valueOf(5000), model.rpmMaxLive.getValue());
        pass(1500);
        model.update(packet(1000, 2000));
        // After 10.5 s of idle time in all, the maximum starts again from the current 2000.
        assertEquals(Integer.valueOf(2000), model.rpmMaxLive.getValue());
    }

    @Test
    public void throttleIsThePercentOfTheRawPulseAndZeroOutsideIt() {
        // The readings fit a percentage counted from a raw value of 1000: 1555 gives 55 here, and
        // 1350 gives 35 on the curve below.
        model.update(packet(1555, 0));
        assertEquals(Integer.valueOf(55), model.throttleLive.getValue());
        model.update(packet(2100, 0));
        assertEquals(Integer.valueOf(0), model.throttleLive.getValue());
        // Raising the throttle to a non-zero reading first means the 0 read after 900 is set by
        // that packet and is not left over from 2100.
        model.update(packet(1500, 0));
        model.update(packet(900, 0));
        assertEquals(Integer.valueOf(0), model.throttleLive.getValue());
    }

    @Test
    public void runningPointLiesOnTheForwardSegmentOrFlatOnAZeroWidthOne() {
        // default curve: 35 % lies between (20, 30) and (50, 50)
        model.update(packet(1350, 0));
        // 35 lies halfway between x = 20 and x = 50, so y = 30 + 0.5 × (50 − 30) = 40.
        assertPoint(35.0f, 40.0f, model.runningEntry.getValue());
        // third and fourth point at the same throttle: the point takes the fourth point's power
        TelemetryTransfer t = packet(1000, 0);
        // The third point (60,70) and the fourth point (60,100) now share x = 60; the raw 1000
        // packet only loads this curve.
        t.maxThrottleForward = 60;
        model.update(t);
        // A 60 % throttle lands on the zero-width segment, and the point takes the fourth point's
        // power, 100.
        model.update(packet(1600, 0));
        assertPoint(60.0f, 100.0f, model.runningEntry.getValue());
    }

    @Test
    public void fullCurvePointFollowsTheNegatedBrakeCurve() {
        // -35 % lies between the brake points (-50, -50) and (-20, -30)
        model.update(packet(650, 0));
        // The brake points are negated to (−50,−50) and (−20,−30); −35 lies halfway between them,
        // so y = −30 + 0.5 × (−20) = −40.
        assertPoint(-35.0f, -40.0f, model.runningFullEntry.getValue());
        // The brake curve's fourth point (100,100) comes back negated.
        assertPoint(-100.0f, -100.0f, model.fourthEntryBrake.getValue());
    }

    @Test
    public void secondsAreCountedOnlyWhileThrottleIsOpen() {
        // A raw 1500 keeps the throttle open, so 3.5 s of clock time counts 3 whole seconds.
        model.update(packet(1500, 0));
        pass(3500);
        assertEquals(Integer.valueOf(3), model.lapCountLive.getValue());
        // With the throttle closed, 3 more seconds leave the count at 3.
        model.update(packet(1000, 0));
        pass(3000);
        assertEquals(Integer.valueOf(3), model.lapCountLive.getValue());
    }
}
