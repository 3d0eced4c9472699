/*
 * Keeps the live values for an engine gauge and refreshes them from each TelemetryTransfer passed
 * to update(). The volt and temp fields, divided by ten, go to xScaleLive and yScaleLive; rpm goes
 * to rpmLive with a running maximum; throttle becomes a whole percentage. update() places two
 * running points by interpolating between four-point curves: a forward curve, and a brake curve
 * mirrored below the origin and joined to it. It then copies the new curve points from the
 * telemetry and uses the throttle to drive two SecondCountdownTimer instances, which share the
 * lapCount, ticking and settling fields with it. Every LiveData write uses setValue, so update()
 * and the timer callbacks must run on the Android main thread.
 */
package app.gauge;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.curve.CurvePoint;
import app.download.RcLogger;
import app.download.SecondCountdownTimer;
import app.protocol.TelemetryTransfer;

import kotlin.jvm.internal.Intrinsics;

/**
 * update() writes most holders only when the new value differs, so repeated samples do not wake
 * observers. Two holders are written without a check: throttleLive whenever throttle is outside
 * 0..100, and lapCountLive on every lap timer tick.
 */
public final class EngineGaugeViewModel extends ViewModel {
    public final MutableLiveData<Integer> rpmLive;
    public final MutableLiveData<Integer> rpmMaxLive;
    /**
     * Plain-int copy of the highest rpm seen, compared in update(). The settle timer's finish
     * resets it to 0 but leaves rpmMaxLive showing the old maximum until a later sample with rpm
     * above zero republishes it.
     */
    public int rpmMaxValue;
    public final MutableLiveData<Integer> throttleLive;
    public final MutableLiveData<Integer> lapCountLive;
    /**
     * Seconds counted with positive throttle. It is held at -1 before counting, so a first lap
     * timer tick with throttle publishes 0.
     */
    public int lapCount;
    /**
     * True from the lap timer's first tick until either timer finishes. While it is true, positive
     * throttle in update() does not reset the count or restart the lap timer.
     */
    public boolean ticking;
    /**
     * True from the settle timer's first tick until that timer finishes or throttle turns
     * positive. While it is true, idle samples skip settleTimer.start().
     */
    public boolean settling;
    /**
     * Read once, when the constructor builds settleTimer, so changing it later has no effect on
     * the existing timer.
     */
    public long timerDuration;
    public final SecondCountdownTimer lapTimer;
    /**
     * Filled by update() from volt and temp divided by ten.
     */
    public final MutableLiveData<Float> xScaleLive;
    public final MutableLiveData<Float> yScaleLive;
    public SecondCountdownTimer settleTimer;
    /**
     * Forward points, expected in ascending x. The segment search runs origin, first, second,
     * third, fourth; the defaults are (20,30), (50,50), (60,70) and (100,100).
     */
    public final MutableLiveData<CurvePoint> firstEntry;
    public final MutableLiveData<CurvePoint> secondEntry;
    public final MutableLiveData<CurvePoint> thirdEntry;
    public final MutableLiveData<CurvePoint> fourthEntry;
    /**
     * Brake points, stored with both coordinates negated. The full-curve search expects x ordered
     * fourth < third < second < first < 0, as in the defaults -100, -60, -50, -20.
     */
    public final MutableLiveData<CurvePoint> firstEntryBrake;
    public final MutableLiveData<CurvePoint> secondEntryBrake;
    public final MutableLiveData<CurvePoint> thirdEntryBrake;
    public final MutableLiveData<CurvePoint> fourthEntryBrake;
    /**
     * Throttle and interpolated forward power. It keeps its last value whenever throttle is
     * outside 0..100.
     */
    public final MutableLiveData<CurvePoint> runningEntry;
    /**
     * Throttle and interpolated power on the joined brake and forward curve, recomputed for any
     * throttle value.
     */
    public final MutableLiveData<CurvePoint> runningFullEntry;

    /**
     * Curve holders are dereferenced through getValue() without null checks, so each must already
     * hold a point. Both running points are interpolated before the curve points are replaced, so
     * they use the curve from the previous sample; on the first call, that is the constructor
     * defaults.
     */
    public final void update(TelemetryTransfer telemetryData) {
        // The cast comes before the division, so this divides in float: volt 37 gives 3.7f, not 3.
        float xScale = (float) telemetryData.volt / 10;
        if (!Intrinsics.areEqual(xScale, xScaleLive.getValue())) {
            xScaleLive.setValue(xScale);
        }

        float yScale = (float) telemetryData.temp / 10;
        if (!Intrinsics.areEqual(yScale, yScaleLive.getValue())) {
            yScaleLive.setValue(yScale);
        }

        short rpm = telemetryData.rpm;
        Integer oldRpm = rpmLive.getValue();
        // The null check covers an empty holder; without it, unboxing oldRpm would throw.
        if (oldRpm == null || rpm != oldRpm.intValue()) {
            RcLogger.instance.logDebug("set rpm, old=" + rpmLive.getValue() + ", new=" + rpm);
            rpmLive.setValue((int) rpm);
        }

        // Only a strictly higher reading raises the maximum. After the settle timer zeroes
        // rpmMaxValue, the next positive rpm becomes the new maximum.
        if (rpm > rpmMaxValue) {
            RcLogger.instance.logDebug("set rpmMax, old=" + rpmMaxLive.getValue() + ", new=" + rpm);
            rpmMaxValue = rpm;
            rpmMaxLive.setValue((int) rpm);
        }

        short throttle = telemetryData.throttle;
        // throttle - 1000 is int arithmetic, and /10 is integer division that truncates toward
        // zero before the result widens to float, so the value is always whole. Throttle 1555
        // gives 55.0, 995 gives 0.0 (-5/10 truncates to 0) and 985 gives -1.0.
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

        // Only 0..100 inclusive updates runningEntry and publishes the percentage; outside that
        // range throttleLive is zeroed.
        if ((normalizedThrottle >= 0.0f) && (normalizedThrottle <= 100.0f)) {
            // pick the forward curve segment that contains the current throttle position
            if (normalizedThrottle >= 0.0f && normalizedThrottle < firstEntry.getValue().getX()) {
                // Below the first point, the segment starts at the origin (0,0).
                throttleX = firstEntry.getValue().getX();
                throttleY = firstEntry.getValue().getY();
                throttleStartX = 0.0f;
                throttleStartY = 0.0f;
            } else if (normalizedThrottle >= firstEntry.getValue().getX() && normalizedThrottle < secondEntry.getValue().getX()) {
                throttleStartX = firstEntry.getValue().getX();
                throttleStartY = firstEntry.getValue().getY();
                throttleX = secondEntry.getValue().getX();
                throttleY = secondEntry.getValue().getY();
            } else if (normalizedThrottle >= secondEntry.getValue().getX() && normalizedThrottle < thirdEntry.getValue().getX()) {
                throttleStartX = secondEntry.getValue().getX();
                throttleStartY = secondEntry.getValue().getY();
                throttleX = thirdEntry.getValue().getX();
                throttleY = thirdEntry.getValue().getY();
            } else if (normalizedThrottle >= thirdEntry.getValue().getX() && normalizedThrottle <= fourthEntry.getValue().getX()) {
                // The last segment includes its upper end, so throttle equal to fourthEntry's x
                // still yields fourthEntry's y.
                throttleStartX = thirdEntry.getValue().getX();
                throttleStartY = thirdEntry.getValue().getY();
                throttleX = fourthEntry.getValue().getX();
                throttleY = fourthEntry.getValue().getY();
            } else {
                // Reached when throttle lies beyond fourthEntry's x or the points are not
                // ascending. The zeros give slope 0 and offset 0, so the running y becomes 0.
                throttleX = 0.0f;
                throttleStartX = 0.0f;
                throttleStartY = 0.0f;
                throttleY = 0.0f;
            }

            float throttleRange = throttleX - throttleStartX;
            // Two points with equal x would divide by zero. The slope falls back to 0, the offset
            // becomes throttleY, and the result is throttleY.
            if (throttleRange == 0.0f) {
                throttleSlope = 0.0f;
            } else {
                throttleSlope = (throttleY - throttleStartY) / throttleRange;
            }

            // Line through the segment's end point. With the defaults and throttle 35, the segment
            // is (20,30) to (50,50): slope 20/30 ≈ 0.667, offset 50 - 50*0.667 ≈ 16.67, and y ≈
            // 0.667*35 + 16.67 = 40.
            float throttleOffset = throttleY - (throttleX * throttleSlope);
            float newRunningY = (throttleSlope * normalizedThrottle) + throttleOffset;

            // Exact float comparison; a change in either coordinate replaces the point.
            if (normalizedThrottle != runningEntry.getValue().getX() || newRunningY != runningEntry.getValue().getY()) {
                RcLogger.instance.logDebug("set _runningEntry, old=(" + runningEntry.getValue().getX() + " , " + runningEntry.getValue().getY() + "), new=(" + normalizedThrottle + " , " + newRunningY + ")");
                CurveFactory.setPoint(normalizedThrottle, newRunningY, runningEntry);
            }

            // normalizedThrottle is already whole, so this cast drops nothing.
            int newThrottle = (int) normalizedThrottle;
            if (!Intrinsics.areEqual(Integer.valueOf(newThrottle), throttleLive.getValue())) {
                RcLogger.instance.logDebug("set _throttle, old=" + throttleLive.getValue() + ", new=(" + newThrottle + ')');
                throttleLive.setValue(newThrottle);
            }
        } else {
            // Written even when already 0, so active observers hear every out-of-range sample.
            throttleLive.setValue(0);
        }

        // pick the segment of the full brake + forward curve that contains the current throttle position
        if (normalizedThrottle >= fourthEntryBrake.getValue().getX() && normalizedThrottle < thirdEntryBrake.getValue().getX()) {
            // Lowest brake segment: from fourthEntryBrake up to, but not including,
            // thirdEntryBrake.
            brakeX = fourthEntryBrake.getValue().getX();
            brakeY = fourthEntryBrake.getValue().getY();
            brakeEndX = thirdEntryBrake.getValue().getX();
            brakeEndY = thirdEntryBrake.getValue().getY();
        } else {
            // Each nested test negates one half-open interval, so its else branch handles throttle
            // inside it. Going inward, the intervals are [third brake, second brake), [second
            // brake, first brake), [first brake, 0), [0, first), [first, second), [second, third),
            // and last [third, fourth] with its end included.
            if (normalizedThrottle < thirdEntryBrake.getValue().getX() || normalizedThrottle >= secondEntryBrake.getValue().getX()) {
                if (normalizedThrottle < secondEntryBrake.getValue().getX() || normalizedThrottle >= firstEntryBrake.getValue().getX()) {
                    if (normalizedThrottle < firstEntryBrake.getValue().getX() || normalizedThrottle >= 0.0f) {
                        if (normalizedThrottle < 0.0f || normalizedThrottle >= firstEntry.getValue().getX()) {
                            if (normalizedThrottle < firstEntry.getValue().getX() || normalizedThrottle >= secondEntry.getValue().getX()) {
                                if (normalizedThrottle < secondEntry.getValue().getX() || normalizedThrottle >= thirdEntry.getValue().getX()) {
                                    if (normalizedThrottle < thirdEntry.getValue().getX() || normalizedThrottle > fourthEntry.getValue().getX()) {
                                        // Throttle below fourthEntryBrake's x or above
                                        // fourthEntry's x lands here, as do points out of order,
                                        // and the running y becomes 0.
                                        brakeX = 0.0f;
                                        brakeY = 0.0f;
                                        brakeEndX = 0.0f;
                                        brakeEndY = 0.0f;
                                    } else {
                                        brakeX = thirdEntry.getValue().getX();
                                        brakeY = thirdEntry.getValue().getY();
                                        brakeEndX = fourthEntry.getValue().getX();
                                        brakeEndY = fourthEntry.getValue().getY();
                                    }
                                } else {
                                    brakeX = secondEntry.getValue().getX();
                                    brakeY = secondEntry.getValue().getY();
                                    brakeEndX = thirdEntry.getValue().getX();
                                    brakeEndY = thirdEntry.getValue().getY();
                                }
                            } else {
                                brakeX = firstEntry.getValue().getX();
                                brakeY = firstEntry.getValue().getY();
                                brakeEndX = secondEntry.getValue().getX();
                                brakeEndY = secondEntry.getValue().getY();
                            }
                        } else {
                            brakeX = 0.0f;
                            brakeY = 0.0f;
                            brakeEndX = firstEntry.getValue().getX();
                            brakeEndY = firstEntry.getValue().getY();
                        }
                    } else {
                        // Between the first brake point and the origin, the segment ends at (0,0).
                        brakeX = firstEntryBrake.getValue().getX();
                        brakeY = firstEntryBrake.getValue().getY();
                        brakeEndX = 0.0f;
                        brakeEndY = 0.0f;
                    }
                } else {
                    brakeX = secondEntryBrake.getValue().getX();
                    brakeY = secondEntryBrake.getValue().getY();
                    brakeEndX = firstEntryBrake.getValue().getX();
                    brakeEndY = firstEntryBrake.getValue().getY();
                }
            } else {
                brakeX = thirdEntryBrake.getValue().getX();
                brakeY = thirdEntryBrake.getValue().getY();
                brakeEndX = secondEntryBrake.getValue().getX();
                brakeEndY = secondEntryBrake.getValue().getY();
            }
        }
        // Same rule as the forward part, reusing throttleSlope: a zero-width segment gives slope 0
        // and y equal to brakeEndY.
        if (brakeEndX - brakeX == 0.0f) {
            throttleSlope = 0.0f;
        } else {
            throttleSlope = (brakeEndY - brakeY) / (brakeEndX - brakeX);
        }

        // With the defaults and throttle -35 (raw 650), the segment is (-50,-50) to (-20,-30):
        // slope 20/30 ≈ 0.667, offset -30 + 20*0.667 ≈ -16.67, and y ≈ -23.33 - 16.67 = -40.
        float brakeOffset = brakeEndY - (brakeEndX * throttleSlope);
        float newRunningYFull = throttleSlope * normalizedThrottle + brakeOffset;
        float newRunningXFull = normalizedThrottle;

        // Unlike runningEntry, this point follows throttle values outside 0..100 as well.
        if (newRunningXFull != runningFullEntry.getValue().getX() || newRunningYFull != runningFullEntry.getValue().getY()) {
            RcLogger.instance.logDebug("set runningFullEntry, old=(" + runningFullEntry.getValue().getX() + " , " + runningFullEntry.getValue().getY() + "), new=(" + normalizedThrottle + " , " + newRunningYFull + ")");
            CurveFactory.setPoint(newRunningXFull, newRunningYFull, runningFullEntry);
        }

        // first
        float newPunchThrottleForward = telemetryData.punchThrottleForward;
        // The curve points are replaced only here, after both running points were computed, so a
        // changed curve shows in the running points from the next sample on.
        float newPunchPowerForward = telemetryData.punchPowerForward;
        if ((newPunchThrottleForward != firstEntry.getValue().getX())
                || (newPunchPowerForward != firstEntry.getValue().getY())) {
            RcLogger.instance.logDebug("set firstEntryForward, old=" + firstEntry.getValue() + ", new=(" + newPunchThrottleForward + ", " + newPunchPowerForward + ')');
            CurveFactory.setPoint(newPunchThrottleForward, newPunchPowerForward, firstEntry);
        }

        // sec
        float newMidThrottleForward = telemetryData.midThrottleForward;
        float newMidPowerForward = telemetryData.midPowerForward;
        if ((newMidThrottleForward != secondEntry.getValue().getX())
                || (newMidPowerForward != secondEntry.getValue().getY())) {
            RcLogger.instance.logDebug("set secondEntryForward, old=" + secondEntry.getValue() + ", new=(" + newMidThrottleForward + ", " + newMidPowerForward + ')');
            CurveFactory.setPoint(newMidThrottleForward, newMidPowerForward, secondEntry);
        }

        // third
        float newBoostThrottleForward = telemetryData.boostThrottleForward;
        float newBoostPowerForward = telemetryData.boostPowerForward;
        if ((newBoostThrottleForward != thirdEntry.getValue().getX())
                || (newBoostPowerForward != thirdEntry.getValue().getY())) {
            RcLogger.instance.logDebug("set thirdEntryForward, old=" + thirdEntry.getValue() + ", new=(" + newBoostThrottleForward + ", " + newBoostPowerForward + ')');
            CurveFactory.setPoint(newBoostThrottleForward, newBoostPowerForward, thirdEntry);
        }

        // fourth
        float newMaxThrottleForward = telemetryData.maxThrottleForward;
        float newMaxPowerForward = telemetryData.maxPowerForward;
        if ((newMaxThrottleForward != fourthEntry.getValue().getX())
                || (newMaxPowerForward != fourthEntry.getValue().getY())) {
            RcLogger.instance.logDebug("set fourthEntryForward, old=" + fourthEntry.getValue() + ", new=(" + newMaxThrottleForward + ", " + newMaxPowerForward + ')');
            CurveFactory.setPoint(newMaxThrottleForward, newMaxPowerForward, fourthEntry);
        }

        // brake

        // first
        float newBrakePunchBrake = -(float) telemetryData.punchBrake;
        // Brake fields are negated, which places them on the negative x the full-curve search
        // expects: for example, punchBrake 20 becomes x -20.
        float newBrakePunchPowerBrake = -(float) telemetryData.punchPowerBrake;
        if ((newBrakePunchBrake != firstEntryBrake.getValue().getX())
                || (newBrakePunchPowerBrake != firstEntryBrake.getValue().getY())) {
            RcLogger.instance.logDebug("set firstEntryBrake, old=" + firstEntryBrake.getValue() + ", new=(" + newBrakePunchBrake + ", " + newBrakePunchPowerBrake + ')');
            CurveFactory.setPoint(newBrakePunchBrake, newBrakePunchPowerBrake, firstEntryBrake);
        }

        // sec
        float newBrakeMidThrottleBrake = -(float) telemetryData.midThrottleBrake;
        float newBrakeMidPowerBrake = -(float) telemetryData.midPowerBrake;
        if ((newBrakeMidThrottleBrake != secondEntryBrake.getValue().getX())
                || (newBrakeMidPowerBrake != secondEntryBrake.getValue().getY())) {
            RcLogger.instance.logDebug("set secondEntryBrake, old=" + secondEntryBrake.getValue() + ", new=(" + newBrakeMidThrottleBrake + ", " + newBrakeMidPowerBrake + ')');
            CurveFactory.setPoint(newBrakeMidThrottleBrake, newBrakeMidPowerBrake, secondEntryBrake);
        }

        // third
        float newBrakeBoostThrottleBrake = -(float) telemetryData.boostThrottleBrake;
        float newBrakeBoostPowerBrake = -(float) telemetryData.boostPowerBrake;
        if ((newBrakeBoostThrottleBrake != thirdEntryBrake.getValue().getX())
                || (newBrakeBoostPowerBrake != thirdEntryBrake.getValue().getY())) {
            RcLogger.instance.logDebug("set thirdEntryBrake, old=" + thirdEntryBrake.getValue() + ", new=(" + newBrakeBoostThrottleBrake + ", " + newBrakeBoostPowerBrake + ')');
            CurveFactory.setPoint(newBrakeBoostThrottleBrake, newBrakeBoostPowerBrake, thirdEntryBrake);
        }

        // fourth
        float newBrakeMaxThrottleBrake = -(float) telemetryData.maxThrottleBrake;
        float newBrakeMaxPowerBrake = -(float) telemetryData.maxPowerBrake;
        if ((newBrakeMaxThrottleBrake != fourthEntryBrake.getValue().getX())
                || (newBrakeMaxPowerBrake != fourthEntryBrake.getValue().getY())) {
            RcLogger.instance.logDebug("set fourthEntryBrake, old=" + fourthEntryBrake.getValue() + ", new=(" + newBrakeMaxThrottleBrake + ", " + newBrakeMaxPowerBrake + ')');
            CurveFactory.setPoint(newBrakeMaxThrottleBrake, newBrakeMaxPowerBrake, fourthEntryBrake);
        }

        // idle throttle starts the settle timer, positive throttle restarts the counting timer
        int throttleLevel = (int) normalizedThrottle;
        // Idle here means a percentage of 0 or below, which includes every brake-side value.
        if (throttleLevel <= 0) {
            // settling turns true only at the settle timer's first tick, so idle samples that
            // arrive before it call start() again.
            if (this.settling) {
                return;
            }
            this.settleTimer.start();
            return;
        }

        if (throttleLevel <= 0) {
            return;
        }
        // Positive throttle cancels any settle in progress and clears settling, so the next idle
        // sample calls settleTimer.start() again.
        this.settleTimer.cancel();
        this.settling = false;
        if (this.ticking) {
            return;
        }

        // A fresh count starts at -1. ticking stays false until the lap timer's first tick, so
        // positive samples arriving before it repeat this reset and start().
        this.lapCount = -1;
        this.lapTimer.start();
    }

    /**
     * Seeds every holder with the value shown before the first update and builds the forward and
     * brake curves as mirror images. It then creates the two timers, whose callbacks read and
     * write this instance's fields.
     */
    public EngineGaugeViewModel() {
        MutableLiveData<Integer> _rpmLive = new MutableLiveData<>();
        _rpmLive.setValue(1000);
        this.rpmLive = _rpmLive;
        MutableLiveData<Integer> _throttleLive = new MutableLiveData<>();
        _throttleLive.setValue(100);
        this.throttleLive = _throttleLive;
        MutableLiveData<Float> _xScaleLive = new MutableLiveData<>();
        _xScaleLive.setValue(3.0f);
        this.xScaleLive = _xScaleLive;
        MutableLiveData<Float> _yScaleLive = new MutableLiveData<>();
        _yScaleLive.setValue(6.0f);
        this.yScaleLive = _yScaleLive;
        MutableLiveData<Integer> _rpmMax = new MutableLiveData<>();
        _rpmMax.setValue(0);
        this.rpmMaxLive = _rpmMax;
        // Same -1 starting point that update() and the settle timer's finish use.
        this.lapCount = -1;
        MutableLiveData<Integer> _lapCountLive = new MutableLiveData<>();
        _lapCountLive.setValue(0);
        this.lapCountLive = _lapCountLive;
        this.timerDuration = 10000L;
        MutableLiveData<CurvePoint> _firstEntry = new MutableLiveData<>();
        CurveFactory.setPoint(20.0f, 30.0f, _firstEntry);
        this.firstEntry = _firstEntry;
        MutableLiveData<CurvePoint> _secondEntry = new MutableLiveData<>();
        CurveFactory.setPoint(50.0f, 50.0f, _secondEntry);
        this.secondEntry = _secondEntry;
        MutableLiveData<CurvePoint> _thirdEntry = new MutableLiveData<>();
        CurveFactory.setPoint(60.0f, 70.0f, _thirdEntry);
        this.thirdEntry = _thirdEntry;
        MutableLiveData<CurvePoint> _fourthEntry = new MutableLiveData<>();
        CurveFactory.setPoint(100.0f, 100.0f, _fourthEntry);
        this.fourthEntry = _fourthEntry;
        MutableLiveData<CurvePoint> _firstEntryBrake = new MutableLiveData<>();
        CurveFactory.setPoint(-20.0f, -30.0f, _firstEntryBrake);
        this.firstEntryBrake = _firstEntryBrake;
        MutableLiveData<CurvePoint> _secondEntryBrake = new MutableLiveData<>();
        CurveFactory.setPoint(-50.0f, -50.0f, _secondEntryBrake);
        this.secondEntryBrake = _secondEntryBrake;
        MutableLiveData<CurvePoint> _thirdEntryBrake = new MutableLiveData<>();
        CurveFactory.setPoint(-60.0f, -70.0f, _thirdEntryBrake);
        this.thirdEntryBrake = _thirdEntryBrake;
        MutableLiveData<CurvePoint> _fourthEntryBrake = new MutableLiveData<>();
        CurveFactory.setPoint(-100.0f, -100.0f, _fourthEntryBrake);
        this.fourthEntryBrake = _fourthEntryBrake;
        MutableLiveData<CurvePoint> _runningEntry = new MutableLiveData<>();
        CurveFactory.setPoint(0.0f, 0.0f, _runningEntry);
        this.runningEntry = _runningEntry;
        MutableLiveData<CurvePoint> _runningFullEntry = new MutableLiveData<>();
        CurveFactory.setPoint(0.0f, 0.0f, _runningFullEntry);
        this.runningFullEntry = _runningFullEntry;

        // On each second tick, the lap timer sets ticking, adds one only while published throttle
        // is above 0, and publishes the count, so it counts seconds spent with throttle.
        this.lapTimer = new SecondCountdownTimer(86400000L) {
            @Override
            public void onSecondTick(int seconds) {
                ticking = true;
                // Reads the published throttle, which is 0 outside 0..100. Unboxing needs a
                // non-null value, which the constructor's 100 provides.
                if (throttleLive.getValue() > 0) {
                    lapCount++;
                }
                lapCountLive.setValue(lapCount);
            }

            @Override
            public void onFinish() {
                ticking = false;
            }
        };
        // Built with timerDuration as it stands now. Its onFinish ends the session by clearing
        // both flags, resetting lapCount and rpmMaxValue and cancelling the lap timer.
        this.settleTimer = new SecondCountdownTimer(timerDuration) {
            @Override
            public void onSecondTick(int seconds) {
                settling = true;
            }

            @Override
            public void onFinish() {
                // lapCountLive and rpmMaxLive are left alone, so observers keep the last count and
                // maximum until a lap tick or a positive rpm republishes them.
                settling = false;
                ticking = false;
                lapCount = -1;
                rpmMaxValue = 0;
                // With ticking false and the lap timer cancelled, the next positive throttle
                // resets lapCount to -1 and starts the lap timer again.
                lapTimer.cancel();
            }
        };
    }
}
