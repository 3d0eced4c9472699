package com.evdaro.racingcar.android.ui.telemetry;

import static org.junit.Assert.assertNotNull;
import static testutil.CarLink.await;

import android.widget.TextView;

import app.protocol.RunningTransfer;

import car.SimulatedCar;

import com.evdaro.racingcar.android.ui.running.RunningFragment;
import com.evdaro.rccar.android.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.AppStart;
import testutil.CarLink;

/**
 * The telemetry page (TelemetryFragment) in the started app, paired with the simulated car.
 */
@RunWith(RobolectricTestRunner.class)
public class TelemetryScreenTest {
    private AppStart app;

    @Before
    public void setUp() {
        app = AppStart.launch();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void openingTelemetryPutsTheCarOnItAndTheAppFollowsTheCarToAnotherScreen() {
        app.pair();
        app.open(R.id.menu_left_telemetry);
        TelemetryFragment page = app.page(TelemetryFragment.class);
        assertNotNull(page);
        await("telemetry screen on the car", () -> app.car.screenId == SimulatedCar.SCREEN_TELEMETRY);
        TextView rpm = page.requireView().findViewById(R.id.textViewRPM);
        // the car turns at least 1000 rpm; the gauge starts at 1000 before its first packet
        await("the car's rpm", () -> Integer.parseInt(rpm.getText().toString()) > 1000);
        // after two seconds on the page, data of the running screen (the car was switched there)
        // moves the app to the running page
        CarLink.pass(2100);
        EventBus.getDefault().post(new RunningTransfer());
        await("running page", () -> app.page(RunningFragment.class) != null);
    }
}
