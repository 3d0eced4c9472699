/*
 * Robolectric checks of SmartControlActivity and its SmartControlFragment, paired through CarLink
 * with the simulated car and with an accelerometer added to the shadow SensorManager. setUp resets
 * EventBus's default instance, pairs and starts the activity, finds the fragment in
 * smart_control_container, and waits for the car to report the smart screen. Tests move the
 * joysticks through their listeners, tap buttons, send touches and sensor events, and check
 * labels, seek bar, gauge, stick state and the screen id in AppState. later moves the looper clock
 * past the page's 2-second delays, and tearDown destroys the activity before stopping the link.
 */
package com.evdaro.racingcar.android.ui.smartcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CarLink.await;
import static testutil.CarLink.pass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.download.AppState;
import app.protocol.LedDataMessage;
import app.protocol.SmartControlTransfer;

import car.SimulatedCar;

import com.evdaro.racingcar.android.library.joystickview.JoystickView;
import com.evdaro.racingcar.android.library.speedviewlib.FuricarGauge;
import com.evdaro.rccar.android.R;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import start.Phone;
import testutil.CarLink;

/**
 * The smart control screen (SmartControlActivity holding SmartControlFragment) against the
 * simulated car, with an accelerometer on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartControlFragmentTest {
    /**
     * Set in setUp for each test; root is the fragment's view, where every lookup by id starts.
     */
    private CarLink link;
    private ActivityController<SmartControlActivity> host;
    private SmartControlFragment page;
    private View root;
    private SensorManager sensors;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // a fresh bus: the last test's main-thread poster may still wait on a looper that was reset
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field null, the next EventBus.getDefault() builds a new bus, so no
        // poster from an earlier test is reused.
        bus.set(null, null);
        link = new CarLink().pair();
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before the activity is built, so getDefaultSensor returns it both to the page and
        // to tilt.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        host = Robolectric.buildActivity(SmartControlActivity.class).setup();
        page = (SmartControlFragment) host.get().getSupportFragmentManager().findFragmentById(R.id.smart_control_container);
        root = page.requireView();
        await("smart control screen", () -> link.car.screenId == SimulatedCar.SCREEN_SMART);
    }

    /** Lets the page's 2-s delays run out: looper time, which pass() may not move as far. */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @After
    public void tearDown() {
        // the page leaves the bus, which outlives the test
        host.pause().stop().destroy();
        link.stop();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theCarsDataFillsTheLabels() {
        // The labels fill from data the car sends after pairing, so the first one is awaited; 7.4
        // volts and 3.5 degrees are the simulated car's values.
        await("labels", () -> "7.4".equals(text(R.id.voltLabel)));
        assertEquals("3.5", text(R.id.temperatureLabel));
        // The rpm label must match the rpm of the latest SmartControlTransfer that the link
        // posted.
        assertEquals(String.valueOf(link.last(SmartControlTransfer.class).rpm), text(R.id.rpmLabel));
    }

    @Test
    public void theLeftStickSetsTheBarAndGaugeAndOkSetsTheMaxRpm() {
        SeekBar bar = root.findViewById(R.id.seekBar);
        FuricarGauge gauge = root.findViewById(R.id.speedometerView);
        ((JoystickView) root.findViewById(R.id.leftJoyStick)).moveListener.onJoystickMoved(90, 50);
        assertEquals(2550, bar.getProgress());
        assertEquals(2550f, gauge.targetSpeed, 0f);

        bar.setProgress(1000);
        root.findViewById(R.id.ok).performClick();
        // OK writes the bar's 1000 as the max rpm, and the gauge and bar then both show 1000.
        await("max rpm", () -> Integer.valueOf(1000).equals(page.viewModel.maxRpm.getValue()));
        assertEquals(1000f, gauge.targetSpeed, 0f);
        assertEquals(1000, bar.getProgress());
    }

    @Test
    public void theRightStickTurnsTheWheel() {
        ((JoystickView) root.findViewById(R.id.rightJoyStick)).moveListener.onJoystickMoved(0, 60);
        // Angle 0 at strength 60 turns the wheel image to 52 degrees.
        assertEquals(52f, root.findViewById(R.id.rightJoystickImage).getRotation(), 0f);
    }

    // real text widths, as the phone lays the buttons out
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void theSensorButtonSwitchesBetweenStickAndTiltAndTiltIsClamped() {
        JoystickView stick = root.findViewById(R.id.rightJoyStick);
        // a finger on the button: nothing lies over it
        new Phone().tap("sensorEnableButton");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(stick.isEnabled());
        assertEquals(0.3f, stick.getAlpha(), 0f);
        assertTrue(shadowOf(sensors).hasListener(page));

        // A y tilt of 5 gives strength 380 and one of -6 gives 40, while level gives 224; the
        // radius stays 220.
        tilt(5f);
        assertEquals(380, stick.strength);
        assertEquals(220, stick.radius);
        tilt(0f);
        assertEquals(224, stick.strength);
        tilt(-6f);
        assertEquals(40, stick.strength);

        // A second click turns tilt off, which enables the stick again and unregisters the page
        // from the sensor.
        root.findViewById(R.id.sensorEnableButton).performClick();
        assertTrue(stick.isEnabled());
        assertFalse(shadowOf(sensors).hasListener(page));
    }

    private void tilt(float y) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Only y varies; x stays 0 and z stays at gravity, 9.8.
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0f, y, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
    }

    @Test
    public void steeringNormalTogglesItsLook() {
        View button = root.findViewById(R.id.steeringNormalEnableButton);
        button.performClick();
        // The click is awaited through the view model's sensorEnabled turning false, and the
        // button dims to 0.3.
        await("sensor off", () -> Boolean.FALSE.equals(page.viewModel.sensorEnabled.getValue()));
        assertEquals(0.3f, button.getAlpha(), 0f);
    }

    @Test
    public void aPressInTheFrameMovesTheStickUnderTheFingerAndReleaseCentresIt() {
        FrameLayout frame = root.findViewById(R.id.leftJoyStickContainer);
        JoystickView stick = root.findViewById(R.id.leftJoyStick);
        // a corner of the frame, outside the stick (a touch on the stick goes to the stick)
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0));
        // The stick is centred on the touch point: 5 and 6 minus half its width and height.
        assertEquals(5 - stick.getWidth() / 2, stick.getX(), 0f);
        assertEquals(6 - stick.getHeight() / 2, stick.getY(), 0f);
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 6, 0));
        // On release the stick goes back to the centre of the frame.
        assertEquals(frame.getWidth() / 2 - stick.getWidth() / 2, stick.getX(), 0f);
        assertEquals(frame.getHeight() / 2 - stick.getHeight() / 2, stick.getY(), 0f);
    }

    @Test
    public void backTurnsTheCarToTelemetryAndFinishes() {
        root.findViewById(R.id.backButton).performClick();
        await("telemetry screen", () -> link.car.screenId == SimulatedCar.SCREEN_TELEMETRY);
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void anotherPagesTransferSetsTheScreenIdOnlyTwoSecondsAfterStart() {
        later(2100);
        // Restarting the activity starts the page's 2-second window again, so the first send below
        // lands inside it.
        host.pause().stop().start().resume();
        // the heartbeat would set the car's own screen id over the page's: stop it, watch every id
        CarLink.stopLink();
        List<Integer> ids = new CopyOnWriteArrayList<>();
        AppState.rcCar.screenId.observeForever(ids::add);
        // Cleared so last() only sees messages posted after the LED data is sent.
        link.posted.clear();
        link.car.send(56, 236, new byte[]{1, 2, 3, 4, 5, 6});
        await("LED data", () -> link.last(LedDataMessage.class) != null);
        pass(100);
        // Inside the window the LED data arrives but the screen id never becomes SCREEN_LED.
        assertFalse(ids.contains(SimulatedCar.SCREEN_LED));

        later(2000);
        link.car.send(56, 236, new byte[]{1, 2, 3, 4, 5, 6});
        await("LED page", () -> ids.contains(SimulatedCar.SCREEN_LED));
    }
}
