/*
 * Checks that constructing the smart control view model switches the simulated car to its smart
 * control screen and brings back a smart control transfer, over a car link paired before each test
 * and stopped after it.
 */
package app.ui.listeners;

import static testutil.CarLink.await;

import app.protocol.SmartControlTransfer;

import car.SimulatedCar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.CarLink;

/**
 * The smart control screen's view model against the simulated car.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartControlViewModelTest {
    private CarLink link;

    @Before
    public void setUp() {
        link = new CarLink().pair();
    }

    @After
    public void tearDown() {
        link.stop();
    }

    @Test
    public void creatingItTurnsTheCarToSmartControl() {
        new SmartControlViewModel();
        await("smart control screen", () -> link.car.screenId == SimulatedCar.SCREEN_SMART);
        // The car's screen changes first, so this also waits for its answering data.
        await("smart control data", () -> link.last(SmartControlTransfer.class) != null);
    }
}
