/*
 * Opens the throttle page from the started app's menu and checks the round trip with the simulated
 * car. The page first shows the car's group, then each edit rewrites the car's group under key
 * 51:4, and a pick in the spinner is made through taps on the phone. Waits run against the car's
 * stored bytes, so each step checks what the car received and not only what the page shows.
 */
package com.evdaro.racingcar.android.ui.throttle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static testutil.CarLink.await;

import car.SimulatedCar;

import com.evdaro.rccar.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.AppStart;
import testutil.CarLink;
import ui.binding.ThrottleBinding;

/**
 * The throttle page opened from the menu of the started app, paired with the simulated car
 * (its throttle group: neutralForward 1, punch 5, neutralBrake 3, lowSpeed 30).
 */
@RunWith(RobolectricTestRunner.class)
public class ThrottleScreenTest {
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
    public void openingShowsTheCarsValuesAndEditsGoBackUncrossed() {
        // Pairing comes first, so the page can ask the car as soon as it opens.
        app.pair();
        app.open(R.id.menu_left_throttle);
        ThrottleFragment page = app.page(ThrottleFragment.class);
        assertNotNull(page);
        SimulatedCar car = app.car;
        await("throttle screen on the car", () -> car.screenId == SimulatedCar.SCREEN_THROTTLE);
        ThrottleBinding views = page.binding;
        await("car values", () -> views.editTextLowSpeed.getValue() == 30);
        assertEquals(5, views.editTextPunch.getValue());
        assertEquals(3, views.editTextNeutralBrake.getValue());
        // The spinner shows 2 for the car's stored 1; the pick of 4 below is stored as 3.
        assertEquals("2", views.neutralForwardSpinner.getText().toString());

        views.editTextPunch.incrementButton.performClick();
        // The punch byte sits at index 1, and one increment takes it from 5 to 6.
        await("throttle set", () -> car.groups.get("51:4")[1] == 6);
        // The whole group is checked to show only punch changed.
        assertArrayEquals(new byte[]{1, 6, 3, 30}, car.groups.get("51:4"));
        views.editTextLowSpeed.decrementButton.performClick();
        // Low speed sits at index 3 and goes from 30 to 29.
        await("low speed set", () -> car.groups.get("51:4")[3] == 29);
        assertArrayEquals(new byte[]{1, 6, 3, 29}, car.groups.get("51:4"));

        // edits hold the car's data back for 2 s; then a pick in the spinner's list
        CarLink.pass(2100);
        // The spinner is found by its name and opened with a tap, and settle gives its list time
        // to show before the item tap.
        app.phone.tap("spinnerViewNeutralForward");
        app.phone.settle(300);
        app.phone.tap("4");
        await("spinner set", () -> car.groups.get("51:4")[0] == 3);
        // The spinner's send does not undo the earlier edits: punch is still 6 and low speed 29.
        assertEquals(6, views.editTextPunch.getValue());
        assertEquals(29, views.editTextLowSpeed.getValue());
    }
}
