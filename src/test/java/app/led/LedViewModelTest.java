/*
 * Pairs a LedViewModel with the simulated car through CarLink before each test and stops the link
 * after it. The tests check what the model asks of the car when it is created and the six-byte LED
 * group it sends, stored by the car under "56:6", the LED type 56 and a payload length of 6.
 */
package app.led;

import static org.junit.Assert.assertEquals;
import static testutil.CarLink.await;

import app.protocol.LedDataMessage;

import car.SimulatedCar;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.CarLink;

/**
 * The LED page's view model against the simulated car.
 */
@RunWith(RobolectricTestRunner.class)
public class LedViewModelTest {
    private CarLink link;

    @Before
    public void setUp() {
        // pair() returns the link itself, so the paired link can be kept in one step.
        link = new CarLink().pair();
    }

    @After
    public void tearDown() {
        link.stop();
    }

    @Test
    public void openingThePageBringsTheCarsLedDataAndTurningOnSendsTheWholeGroup() {
        LedViewModel model = new LedViewModel();
        await("LED screen", () -> link.car.screenId == SimulatedCar.SCREEN_LED);
        // Waits for the car's LED data to arrive, so the values set below are made after the model
        // has received it.
        await("LED data", () -> link.last(LedDataMessage.class) != null);
        model.setHeadCapacity((short) 70);
        model.setStopCapacity((short) 20);
        model.setBlinkSpeed((short) 5);
        model.headEffectIndex.setValue(4);
        model.stopEffectIndex.setValue(3);

        model.openState.setValue(true);
        model.onOpenStateChanged();

        // Head capacity, stop capacity, on/off 1 from opening, blink speed, head effect and stop
        // effect, the same order as the LED frame in the outgoing-frame tests.
        byte[] expected = {70, 20, 1, 5, 4, 3};
        await("LED group", () -> Arrays.equals(expected, link.car.groups.get("56:6")));
    }

    @Test
    public void anEffectPositionOutsideTheListIsSentAsZeroAndOffAsZero() {
        LedViewModel model = new LedViewModel();
        model.headEffectIndex.setValue(0);
        // One past the end of the stop effects list, so it falls outside the list.
        model.stopEffectIndex.setValue(model.stopEffects.size() + 1);

        model.sendLedData();

        // Both effects are sent as 0, and because the open state was never turned on, the on/off
        // byte is 0 as well.
        byte[] expected = {0, 0, 0, 0, 0, 0};
        await("LED group", () -> Arrays.equals(expected, link.car.groups.get("56:6")));
        assertEquals(Boolean.FALSE, model.openState.getValue());
    }
}
