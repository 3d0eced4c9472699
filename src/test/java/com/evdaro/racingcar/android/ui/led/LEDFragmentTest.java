/*
 * Tests the LED page against the simulated car: each test starts with the page open and already
 * showing the car's first LED transfer. Tests feed the car's transfers with car.send(56, 236,
 * bytes) and read what the page sent back from the car's stored "56:6" group. Both use the byte
 * order head, stop, on flag, blink speed, head effect, stop effect.
 */
package com.evdaro.racingcar.android.ui.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CarLink.await;
import static testutil.CarLink.pass;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.download.AppState;

import car.SimulatedCar;

import com.evdaro.rccar.android.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import led.CircleSeekBar;
import testutil.AppStart;
import ui.binding.FragmentLedBinding;

/**
 * The LED page, opened from the menu of the running app, against the simulated car (head 80,
 * stop 60, on, blink speed 3, head effect 1, stop effect 2 to start with).
 */
@RunWith(RobolectricTestRunner.class)
public class LEDFragmentTest {
    private AppStart app;
    private LEDFragment page;
    private FragmentLedBinding binding;

    @Before
    public void setUp() {
        app = AppStart.launch();
        app.pair();
        app.open(R.id.menu_left_led);
        page = app.page(LEDFragment.class);
        binding = page.getBinding();
        await("LED screen", () -> app.car.screenId == SimulatedCar.SCREEN_LED);
        // Waiting for head 80 means the car's first transfer has filled the page, so no test races
        // the initial data.
        await("car's LED data", () -> binding.leftCircleSeekBar.getProgress() == 80f);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Advances only the main looper's virtual clock, running the delayed tasks due in that span,
     * so timed hold-offs expire without real waiting.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The narrowing cast wraps any value above 127 to a negative byte, matching how the car stores
     * it. Arrays.equals also requires the same length.
     */
    private void awaitGroup(int... values) {
        byte[] expected = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            expected[i] = (byte) values[i];
        }
        await("LED group " + Arrays.toString(values), () -> Arrays.equals(expected, app.car.groups.get("56:6")));
    }

    @Test
    public void theCarsLedDataFillsThePageAndAnUnknownEffectShowsNone() {
        assertEquals(60f, binding.rightCircleSeekBar.getProgress(), 0f);
        assertTrue(binding.openButton.isSelected());
        assertEquals(3, binding.brightnessSeekBar.getProgress());
        assertEquals(1, binding.effectHeadWheel.getValue());
        assertEquals(2, binding.effectStopWheel.getValue());

        // Head effect 9 is not a known effect and shows as index 0. On flag 0 deselects the open
        // button.
        app.car.send(56, 236, new byte[]{80, 60, 0, 3, 9, 2});
        await("unknown head effect", () -> Integer.valueOf(0).equals(page.viewModel.headEffectIndex.getValue()));
        assertFalse(binding.openButton.isSelected());
    }

    @Test
    public void draggingTheHeadBarSendsTheGroupAndHoldsOffLedDataForTwoSeconds() {
        CircleSeekBar bar = binding.leftCircleSeekBar;
        long now = SystemClock.uptimeMillis();
        // a quarter round from the top: 90 / 4, rounded
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth(), bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, bar.getWidth(), bar.getHeight() / 2f, 0));
        // Only the head changes, from 80 to 23; the other five bytes keep the car's starting
        // values.
        awaitGroup(23, 60, 1, 3, 1, 2);

        // This echo arrives inside the 2 s after the drag, so the bar keeps the user's 23 rather
        // than the car's 50.
        app.car.send(56, 236, new byte[]{50, 60, 1, 3, 1, 2});
        pass(300);
        assertEquals(23f, bar.getProgress(), 0f);

        // Once 2000 ms of virtual time pass, the hold-off ends and the same transfer is applied.
        later(2000);
        app.car.send(56, 236, new byte[]{50, 60, 1, 3, 1, 2});
        await("LED data taken again", () -> bar.getProgress() == 50f);
    }

    @Test
    public void theOpenButtonTurnsTheLightsOff() {
        binding.openButton.performClick();
        // Only the on flag changes, from 1 to 0.
        awaitGroup(80, 60, 0, 3, 1, 2);
    }

    @Test
    public void theRadioButtonsPickTheLight() {
        app.main.findViewById(R.id.stopEffectButton).performClick();
        assertEquals(LedEffectType.STOP_EFFECT, page.viewModel.effect.getValue());
        app.main.findViewById(R.id.headEffectButton).performClick();
        assertEquals(LedEffectType.HEAD_EFFECT, page.viewModel.effect.getValue());
    }

    @Test
    public void aSteeringTransferAfterTwoSecondsTellsTheAppTheCarIsOnSteering() {
        List<Integer> ids = new CopyOnWriteArrayList<>();
        // observeForever also delivers the current value at once, so ids records every screen id
        // from here on.
        AppState.rcCar.screenId.observeForever(ids::add);
        // Going past 2 s lets the page follow another screen's data, and 53 is the steering group.
        later(2100);
        app.car.send(53, 236, new byte[]{0, 0, 94, 1, 2, 3});
        await("steering id", () -> ids.contains(SimulatedCar.SCREEN_STEERING));
        assertFalse(ids.contains(SimulatedCar.SCREEN_RUNNING));
    }
}
