package app.gauge;

import androidx.lifecycle.q_2;
import androidx.lifecycle.y_2;

import app.curve.CurvePoint;
import app.download.RcLogger;
import app.download.SecondCountdownTimer;
import app.protocol.TelemetryTransfer;

import t.e_2;

/**
 * Holds gauge state derived from telemetry: two scales, rpm and its maximum, throttle, two
 * interpolated running points, eight curve points, and a per-second count driven by two timers.
 */
public final class EngineGaugeViewModel extends y_2 {
    public final q_2<Integer> rpmLive;
    public final q_2<Integer> rpmMaxLive;
    public int rpmMaxValue;
    public final q_2<Integer> throttleLive;
    public final q_2<Integer> lapCountLive;
    public int lapCount;
    public boolean ticking;
    public boolean settling;
    public long timerDuration;
    public final SecondCountdownTimer lapTimer;
    public final q_2<Float> xScaleLive;
    public final q_2<Float> yScaleLive;
    public SecondCountdownTimer settleTimer;
    public final q_2<CurvePoint> firstEntry;
    public final q_2<CurvePoint> secondEntry;
    public final q_2<CurvePoint> thirdEntry;
    public final q_2<CurvePoint> fourthEntry;
    public final q_2<CurvePoint> firstEntryBrake;
    public final q_2<CurvePoint> secondEntryBrake;
    public final q_2<CurvePoint> thirdEntryBrake;
    public final q_2<CurvePoint> fourthEntryBrake;
    public final q_2<CurvePoint> runningEntry;
    public final q_2<CurvePoint> runningFullEntry;

    /**
     * Applies one telemetry packet. Running points are computed before the curve points are
     * replaced, and the timer logic runs last on the same normalized throttle.
     */
    public final void update(TelemetryTransfer telemetryData) {
        // Casting before dividing keeps the fraction, so 123 gives 12.3.
        float xScale = (float) telemetryData.voltValue / 10;
        if (!e_2.c(xScale, xScaleLive.d())) {
            xScaleLive.j((Float) xScale);
        }

        float yScale = (float) telemetryData.tempForAll / 10;
        if (!e_2.c(yScale, yScaleLive.d())) {
            yScaleLive.j((Float) yScale);
        }

        short rpm = telemetryData.actualRpm;
        Integer oldRpm = rpmLive.d();
        if (oldRpm == null || rpm != oldRpm.intValue()) {
            RcLogger.instance.logDebug("set rpm, old=" + rpmLive.d() + ", new=" + rpm);
            rpmLive.j((Integer) (int) rpm);
        }

        // The comparison base is rpmMaxValue, not rpmMaxLive. The settle timer resets it to 0, so
        // after a reset the next rpm above zero replaces the shown maximum even if it is lower.
        if (rpm > rpmMaxValue) {
            RcLogger.instance.logDebug("set rpmMax, old=" + rpmMaxLive.d() + ", new=" + rpm);
            rpmMaxValue = rpm;
            rpmMaxLive.j((Integer) (int) rpm);
        }

        short throttle = telemetryData.throttleValue;
        // throttle is a short, so the subtraction and the division are integer math and the float
        // only receives the truncated result. For example, 1555 gives 55. Anything from 991 to
        // 1009 gives 0, because the division truncates toward zero.
        float normalizedThrottle = (throttle - 1000) / 10;

        float throttleStartX;
        float throttleStartY;
        float throttleX;
        float throttleY;
        float brakeEndX;
        float brakeEndY;
        float brakeX;
        float brakeY;
        float throttleSlope;

        // The forward running point and throttleLive change only for 0 to 100, which is raw 991 to
        // 2009. The full-curve point below is updated for any value.
        if ((normalizedThrottle >= 0.0f) && (normalizedThrottle <= 100.0f)) {
            // pick the forward curve segment that contains the current throttle position
            if (normalizedThrottle >= 0.0f && normalizedThrottle < firstEntry.d().getX()) {
                throttleX = firstEntry.d().getX();
                throttleY = firstEntry.d().getY();
                throttleStartX = 0.0f;
                throttleStartY = 0.0f;
            } else if (normalizedThrottle >= firstEntry.d().getX() && normalizedThrottle < secondEntry.d().getX()) {
                throttleStartX = firstEntry.d().getX();
                throttleStartY = firstEntry.d().getY();
                throttleX = secondEntry.d().getX();
                throttleY = secondEntry.d().getY();
            } else if (normalizedThrottle >= secondEntry.d().getX() && normalizedThrottle < thirdEntry.d().getX()) {
                throttleStartX = secondEntry.d().getX();
                throttleStartY = secondEntry.d().getY();
                throttleX = thirdEntry.d().getX();
                throttleY = thirdEntry.d().getY();
            } else if (normalizedThrottle >= thirdEntry.d().getX() && normalizedThrottle <= fourthEntry.d().getX()) {
                throttleStartX = thirdEntry.d().getX();
                throttleStartY = thirdEntry.d().getY();
                throttleX = fourthEntry.d().getX();
                throttleY = fourthEntry.d().getY();
            } else {
                throttleX = 0.0f;
                throttleStartX = 0.0f;
                throttleStartY = 0.0f;
                throttleY = 0.0f;
            }

            // Two points sharing an x would divide by zero. A zero slope instead makes the line
            // flat at throttleY.
            float throttleRange = throttleX - throttleStartX;
            if (throttleRange == 0.0f) {
                throttleSlope = 0.0f;
            } else {
                throttleSlope = (throttleY - throttleStartY) / throttleRange;
            }

            // This is the line through the segment's end point. With the default curve at 35, the
            // segment is (20,30) to (50,50), the slope is 0.667, the offset is 16.67 and y is 40.
            float throttleOffset = throttleY - (throttleX * throttleSlope);
            float newRunningY = (throttleSlope * normalizedThrottle) + throttleOffset;

            if (normalizedThrottle != runningEntry.d().getX() || newRunningY != runningEntry.d().getY()) {
                RcLogger.instance.logDebug("set _runningEntry, old=(" + runningEntry.d().getX() + " , " + runningEntry.d().getY() + "), new=(" + normalizedThrottle + " , " + newRunningY + ")");
                CurveFactoryKt.setPoint(normalizedThrottle, newRunningY, runningEntry);
            }

            int newThrottle = (int) normalizedThrottle;
            if (!e_2.c(Integer.valueOf(newThrottle), throttleLive.d())) {
                RcLogger.instance.logDebug("set _throttle, old=" + throttleLive.d() + ", new=(" + newThrottle + ')');
                throttleLive.j((Integer) newThrottle);
            }
        } else {
            // This sets 0 without a change check, so it publishes on every out-of-range packet.
            throttleLive.j((Integer) 0);
        }

        // pick the segment of the full brake + forward curve that contains the current throttle position
        if (normalizedThrottle >= fourthEntryBrake.d().getX() && normalizedThrottle < thirdEntryBrake.d().getX()) {
            brakeX = fourthEntryBrake.d().getX();
            brakeY = fourthEntryBrake.d().getY();
            brakeEndX = thirdEntryBrake.d().getX();
            brakeEndY = thirdEntryBrake.d().getY();
        } else {
            if (normalizedThrottle < thirdEntryBrake.d().getX() || normalizedThrottle >= secondEntryBrake.d().getX()) {
                if (normalizedThrottle < secondEntryBrake.d().getX() || normalizedThrottle >= firstEntryBrake.d().getX()) {
                    if (normalizedThrottle < firstEntryBrake.d().getX() || normalizedThrottle >= 0.0f) {
                        if (normalizedThrottle < 0.0f || normalizedThrottle >= firstEntry.d().getX()) {
                            if (normalizedThrottle < firstEntry.d().getX() || normalizedThrottle >= secondEntry.d().getX()) {
                                if (normalizedThrottle < secondEntry.d().getX() || normalizedThrottle >= thirdEntry.d().getX()) {
                                    if (normalizedThrottle < thirdEntry.d().getX() || normalizedThrottle > fourthEntry.d().getX()) {
                                        brakeX = 0.0f;
                                        brakeY = 0.0f;
                                        brakeEndX = 0.0f;
                                        brakeEndY = 0.0f;
                                    } else {
                                        brakeX = thirdEntry.d().getX();
                                        brakeY = thirdEntry.d().getY();
                                        brakeEndX = fourthEntry.d().getX();
                                        brakeEndY = fourthEntry.d().getY();
                                    }
                                } else {
                                    brakeX = secondEntry.d().getX();
                                    brakeY = secondEntry.d().getY();
                                    brakeEndX = thirdEntry.d().getX();
                                    brakeEndY = thirdEntry.d().getY();
                                }
                            } else {
                                brakeX = firstEntry.d().getX();
                                brakeY = firstEntry.d().getY();
                                brakeEndX = secondEntry.d().getX();
                                brakeEndY = secondEntry.d().getY();
                            }
                        } else {
                            brakeX = 0.0f;
                            brakeY = 0.0f;
                            brakeEndX = firstEntry.d().getX();
                            brakeEndY = firstEntry.d().getY();
                        }
                    } else {
                        brakeX = firstEntryBrake.d().getX();
                        brakeY = firstEntryBrake.d().getY();
                        brakeEndX = 0.0f;
                        brakeEndY = 0.0f;
                    }
                } else {
                    brakeX = secondEntryBrake.d().getX();
                    brakeY = secondEntryBrake.d().getY();
                    brakeEndX = firstEntryBrake.d().getX();
                    brakeEndY = firstEntryBrake.d().getY();
                }
            } else {
                brakeX = thirdEntryBrake.d().getX();
                brakeY = thirdEntryBrake.d().getY();
                brakeEndX = secondEntryBrake.d().getX();
                brakeEndY = secondEntryBrake.d().getY();
            }
        }
        // throttleSlope is reused here for the full-curve slope, with the same zero-width guard as
        // above.
        if (brakeEndX - brakeX == 0.0f) {
            throttleSlope = 0.0f;
        } else {
            throttleSlope = (brakeEndY - brakeY) / (brakeEndX - brakeX);
        }

        float brakeOffset = brakeEndY - (brakeEndX * throttleSlope);
        float newRunningYFull = throttleSlope * normalizedThrottle + brakeOffset;
        float newRunningXFull = normalizedThrottle;

        if (newRunningXFull != runningFullEntry.d().getX() || newRunningYFull != runningFullEntry.d().getY()) {
            RcLogger.instance.logDebug("set runningFullEntry, old=(" + runningFullEntry.d().getX() + " , " + runningFullEntry.d().getY() + "), new=(" + normalizedThrottle + " , " + newRunningYFull + ")");
            CurveFactoryKt.setPoint(newRunningXFull, newRunningYFull, runningFullEntry);
        }

        // first
        float newPunchThrottleForward = telemetryData.punchThrottleForward;
        float newPunchPowerForward = telemetryData.punchPowerForward;
        if ((newPunchThrottleForward != firstEntry.d().getX())
                || (newPunchPowerForward != firstEntry.d().getY())) {
            RcLogger.instance.logDebug("set firstEntryForward, old=" + firstEntry.d() + ", new=(" + newPunchThrottleForward + ", " + newPunchPowerForward + ')');
            CurveFactoryKt.setPoint(newPunchThrottleForward, newPunchPowerForward, firstEntry);
        }

        // sec
        float newMidThrottleForward = telemetryData.midThrottleForward;
        float newMidPowerForward = telemetryData.midPowerForward;
        if ((newMidThrottleForward != secondEntry.d().getX())
                || (newMidPowerForward != secondEntry.d().getY())) {
            RcLogger.instance.logDebug("set secondEntryForward, old=" + secondEntry.d() + ", new=(" + newMidThrottleForward + ", " + newMidPowerForward + ')');
            CurveFactoryKt.setPoint(newMidThrottleForward, newMidPowerForward, secondEntry);
        }

        // third
        float newBoostThrottleForward = telemetryData.boostThrottleForward;
        float newBoostPowerForward = telemetryData.boostPowerForward;
        if ((newBoostThrottleForward != thirdEntry.d().getX())
                || (newBoostPowerForward != thirdEntry.d().getY())) {
            RcLogger.instance.logDebug("set thirdEntryForward, old=" + thirdEntry.d() + ", new=(" + newBoostThrottleForward + ", " + newBoostPowerForward + ')');
            CurveFactoryKt.setPoint(newBoostThrottleForward, newBoostPowerForward, thirdEntry);
        }

        // fourth
        float newMaxThrottleForward = telemetryData.maxThrottleForward;
        float newMaxPowerForward = telemetryData.maxPowerForward;
        if ((newMaxThrottleForward != fourthEntry.d().getX())
                || (newMaxPowerForward != fourthEntry.d().getY())) {
            RcLogger.instance.logDebug("set fourthEntryForward, old=" + fourthEntry.d() + ", new=(" + newMaxThrottleForward + ", " + newMaxPowerForward + ')');
            CurveFactoryKt.setPoint(newMaxThrottleForward, newMaxPowerForward, fourthEntry);
        }

        // brake

        // first
        float newBrakePunchBrake = -(float) telemetryData.punchBrake;
        float newBrakePunchPowerBrake = -(float) telemetryData.punchPowerBrake;
        if ((newBrakePunchBrake != firstEntryBrake.d().getX())
                || (newBrakePunchPowerBrake != firstEntryBrake.d().getY())) {
            RcLogger.instance.logDebug("set firstEntryBrake, old=" + firstEntryBrake.d() + ", new=(" + newBrakePunchBrake + ", " + newBrakePunchPowerBrake + ')');
            CurveFactoryKt.setPoint(newBrakePunchBrake, newBrakePunchPowerBrake, firstEntryBrake);
        }

        // sec
        float newBrakeMidThrottleBrake = -(float) telemetryData.midThrottleBrake;
        float newBrakeMidPowerBrake = -(float) telemetryData.midPowerBrake;
        if ((newBrakeMidThrottleBrake != secondEntryBrake.d().getX())
                || (newBrakeMidPowerBrake != secondEntryBrake.d().getY())) {
            RcLogger.instance.logDebug("set secondEntryBrake, old=" + secondEntryBrake.d() + ", new=(" + newBrakeMidThrottleBrake + ", " + newBrakeMidPowerBrake + ')');
            CurveFactoryKt.setPoint(newBrakeMidThrottleBrake, newBrakeMidPowerBrake, secondEntryBrake);
        }

        // third
        float newBrakeBoostThrottleBrake = -(float) telemetryData.boostThrottleBrake;
        float newBrakeBoostPowerBrake = -(float) telemetryData.boostPowerBrake;
        if ((newBrakeBoostThrottleBrake != thirdEntryBrake.d().getX())
                || (newBrakeBoostPowerBrake != thirdEntryBrake.d().getY())) {
            RcLogger.instance.logDebug("set thirdEntryBrake, old=" + thirdEntryBrake.d() + ", new=(" + newBrakeBoostThrottleBrake + ", " + newBrakeBoostPowerBrake + ')');
            CurveFactoryKt.setPoint(newBrakeBoostThrottleBrake, newBrakeBoostPowerBrake, thirdEntryBrake);
        }

        // fourth
        float newBrakeMaxThrottleBrake = -(float) telemetryData.maxThrottleBrake;
        float newBrakeMaxPowerBrake = -(float) telemetryData.maxPowerBrake;
        if ((newBrakeMaxThrottleBrake != fourthEntryBrake.d().getX())
                || (newBrakeMaxPowerBrake != fourthEntryBrake.d().getY())) {
            RcLogger.instance.logDebug("set fourthEntryBrake, old=" + fourthEntryBrake.d() + ", new=(" + newBrakeMaxThrottleBrake + ", " + newBrakeMaxPowerBrake + ')');
            CurveFactoryKt.setPoint(newBrakeMaxThrottleBrake, newBrakeMaxPowerBrake, fourthEntryBrake);
        }

        // idle throttle starts the settle timer, positive throttle restarts the counting timer
        int throttleLevel = (int) normalizedThrottle;
        if (throttleLevel <= 0) {
            if (this.settling) {
                return;
            }
            this.settleTimer.start();
            return;
        }

        if (throttleLevel <= 0) {
            return;
        }
        // Any positive throttle cancels the pending reset.
        this.settleTimer.cancel();
        this.settling = false;
        if (this.ticking) {
            return;
        }

        // Starting at -1 makes the first tick with throttle above zero publish 0. ticking only
        // turns true on the first tick, so until then each positive packet resets the count and
        // calls start() again.
        this.lapCount = -1;
        this.lapTimer.start();
    }

    /**
     * Every curve point and throttleLive gets a value here, because update and the lap timer read
     * them without null checks.
     */
    public EngineGaugeViewModel() {
        q_2<Integer> _rpmLive = new q_2<>();
        _rpmLive.j((Integer) 1000);
        this.rpmLive = _rpmLive;
        q_2<Integer> _throttleLive = new q_2<>();
        _throttleLive.j((Integer) 100);
        this.throttleLive = _throttleLive;
        q_2<Float> _xScaleLive = new q_2<>();
        _xScaleLive.j((Float) 3.0f);
        this.xScaleLive = _xScaleLive;
        q_2<Float> _yScaleLive = new q_2<>();
        _yScaleLive.j((Float) 6.0f);
        this.yScaleLive = _yScaleLive;
        q_2<Integer> _rpmMax = new q_2<>();
        _rpmMax.j((Integer) 0);
        this.rpmMaxLive = _rpmMax;
        this.lapCount = -1;
        q_2<Integer> _lapCountLive = new q_2<>();
        _lapCountLive.j((Integer) 0);
        this.lapCountLive = _lapCountLive;
        this.timerDuration = 10000L;
        q_2<CurvePoint> _firstEntry = new q_2<>();
        CurveFactoryKt.setPoint(20.0f, 30.0f, _firstEntry);
        this.firstEntry = _firstEntry;
        q_2<CurvePoint> _secondEntry = new q_2<>();
        CurveFactoryKt.setPoint(50.0f, 50.0f, _secondEntry);
        this.secondEntry = _secondEntry;
        q_2<CurvePoint> _thirdEntry = new q_2<>();
        CurveFactoryKt.setPoint(60.0f, 70.0f, _thirdEntry);
        this.thirdEntry = _thirdEntry;
        q_2<CurvePoint> _fourthEntry = new q_2<>();
        CurveFactoryKt.setPoint(100.0f, 100.0f, _fourthEntry);
        this.fourthEntry = _fourthEntry;
        q_2<CurvePoint> _firstEntryBrake = new q_2<>();
        // The brake defaults mirror the forward defaults through the origin.
        CurveFactoryKt.setPoint(-20.0f, -30.0f, _firstEntryBrake);
        this.firstEntryBrake = _firstEntryBrake;
        q_2<CurvePoint> _secondEntryBrake = new q_2<>();
        CurveFactoryKt.setPoint(-50.0f, -50.0f, _secondEntryBrake);
        this.secondEntryBrake = _secondEntryBrake;
        q_2<CurvePoint> _thirdEntryBrake = new q_2<>();
        CurveFactoryKt.setPoint(-60.0f, -70.0f, _thirdEntryBrake);
        this.thirdEntryBrake = _thirdEntryBrake;
        q_2<CurvePoint> _fourthEntryBrake = new q_2<>();
        CurveFactoryKt.setPoint(-100.0f, -100.0f, _fourthEntryBrake);
        this.fourthEntryBrake = _fourthEntryBrake;
        q_2<CurvePoint> _runningEntry = new q_2<>();
        CurveFactoryKt.setPoint(0.0f, 0.0f, _runningEntry);
        this.runningEntry = _runningEntry;
        q_2<CurvePoint> _runningFullEntry = new q_2<>();
        CurveFactoryKt.setPoint(0.0f, 0.0f, _runningFullEntry);
        this.runningFullEntry = _runningFullEntry;

        // 86400000 ms is 24 hours. The settle timer's onFinish cancels this timer.
        this.lapTimer = new SecondCountdownTimer(86400000L) {
            @Override
            public void onSecondTick(int seconds) {
                ticking = true;
                // Only ticks where the last published throttle is above zero are counted, but the
                // count is published on every tick.
                if (throttleLive.d() > 0) {
                    lapCount++;
                }
                lapCountLive.j((Integer) lapCount);
            }

            @Override
            public void onFinish() {
                ticking = false;
            }
        };
        // timerDuration is read once here, so changing the field later does not change this
        // timer's 10000 ms (10 s).
        this.settleTimer = new SecondCountdownTimer(timerDuration) {
            @Override
            public void onSecondTick(int seconds) {
                settling = true;
            }

            // This runs after timerDuration passes with no positive throttle and resets the
            // session. lapCountLive and rpmMaxLive keep their last published values until the next
            // tick or the next rpm above zero.
            @Override
            public void onFinish() {
                settling = false;
                ticking = false;
                lapCount = -1;
                rpmMaxValue = 0;
                lapTimer.cancel();
            }
        };
    }
}
