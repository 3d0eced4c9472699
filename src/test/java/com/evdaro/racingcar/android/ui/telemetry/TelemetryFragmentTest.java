/*
 * Shows the telemetry page in a plain host activity paired with the simulated car, and checks how
 * its readings reach the text views. One test waits for the car's live stream and checks the
 * gauges against each other. Another drives TelemetryTextObserver directly to check the volt and
 * temperature formatting. The last posts running-page data before and after the page's 2-s hold.
 * tearDown idles the main looper after stopping, so the shared bus can deliver on the main thread
 * in later tests.
 */
package com.evdaro.racingcar.android.ui.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CarLink.await;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.download.AppState;
import app.download.RccarPreferences;
import app.protocol.RunningTransfer;
import app.ui.listeners.TelemetryTextObserver;

import car.SimulatedCar;

import com.evdaro.rccar.android.R;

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
 * The telemetry screen in a plain host activity, paired with the simulated car.
 */
@RunWith(RobolectricTestRunner.class)
public class TelemetryFragmentTest {
    private CarLink link;
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        // The link is paired before the page opens, so the car can answer as soon as the page
        // asks.
        link = new CarLink().pair();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TelemetryFragment()).commitNow();
        // Runs what the page posted to the main looper while it was being added, before any test
        // reads views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        link.stop();
        // the bus hands MAIN deliveries over one looper message at a time: let the last one run,
        // or the bus, which outlives the test, never delivers on the main thread again
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a view of the host activity by id; the id must belong to a TextView or the cast fails.
     */
    private String text(int id) {
        return ((TextView) host.get().findViewById(id)).getText().toString();
    }

    @Test
    public void theCarStreamsItsReadingsToTheGauges() {
        await("telemetry screen on the car", () -> link.car.screenId == SimulatedCar.SCREEN_TELEMETRY);
        // the car opens the throttle and turns 1000 + 50 x percent rpm
        await("throttle open", () -> text(R.id.textViewThrottle).matches("[1-9][0-9]?%"));
        // The regex above guarantees one or two digits and a percent sign, so the value parsed
        // here is between 1 and 99.
        int throttle = Integer.parseInt(text(R.id.textViewThrottle).replace("%", ""));
        // For example, a throttle of 20 must show 1000 + 50 × 20 = 2000 rpm.
        assertEquals(String.valueOf(1000 + 50 * throttle), text(R.id.textViewRPM));
        assertTrue(text(R.id.textViewVolt), text(R.id.textViewVolt).matches("7\\.[456]V"));
        // With the unit preference still at its setting from the start, the car's 3.5 is shown in
        // Celsius.
        assertEquals("3.5°C", text(R.id.textViewTemperate));
        assertTrue(text(R.id.textViewMaxRPM).startsWith("Max RPM(x1000): "));
        assertTrue(text(R.id.textViewTotalTime).matches("Total time: -?\\d+ s"));
    }

    @Test
    public void voltIsHiddenAt25_5AndTemperatureFollowsTheUnitPref() {
        TextView volt = new TextView(host.get());
        // Kind 3 formats the value as volts with one decimal, as the asserts below show.
        TelemetryTextObserver voltObserver = new TelemetryTextObserver(volt, 3);
        voltObserver.onChanged(12.3f);
        assertEquals(View.VISIBLE, volt.getVisibility());
        assertEquals("12.3V", volt.getText().toString());
        voltObserver.onChanged(25.5f);
        // At 25.5 the view turns INVISIBLE and not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, volt.getVisibility());

        TextView temperature = new TextView(host.get());
        // commit() writes the preference synchronously, so the observer created on the next line
        // already reads Fahrenheit.
        RccarPreferences.instance.prefs.edit().putBoolean("TEMPERATURE_CELSIUS", false).commit();
        new TelemetryTextObserver(temperature, 4).onChanged(3.5f);
        // 3.5 °C gives 3.5 × 9 / 5 + 32 = 38.3 °F.
        assertEquals("38.3°F", temperature.getText().toString());
    }

    @Test
    public void dataOfAnotherScreenMovesTheAppThereOnlyAfterTwoSeconds() {
        EventBus.getDefault().post(new RunningTransfer());
        shadowOf(Looper.getMainLooper()).idle();
        // Posted right after opening, inside the page's 2 s, the running-page data must not switch
        // the screen id to 161.
        assertNotEquals(Integer.valueOf(161), AppState.rcCar.screenId.getValue());
        // Moves the main looper's clock, the clock the page's 2-s hold runs on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        EventBus.getDefault().post(new RunningTransfer());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(161), AppState.rcCar.screenId.getValue());
    }
}
