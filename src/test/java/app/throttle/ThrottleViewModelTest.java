/*
 * Pairs a ThrottleViewModel with the simulated car before each test and stops the link after it.
 * Creating the model moves the car to its throttle screen, and each setter clamps its value and
 * sends all four throttle values as the group "51:4".
 */
package app.throttle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static testutil.CarLink.await;

import app.throttle.callbacks.ThrottleViewModel;

import car.SimulatedCar;

import testutil.CarLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The throttle page's view model against the simulated car.
 */
@RunWith(RobolectricTestRunner.class)
public class ThrottleViewModelTest {
    private CarLink link;
    private SimulatedCar car;

    @Before
    public void setUp() {
        link = new CarLink().pair();
        car = link.car;
    }

    @After
    public void tearDown() {
        link.stop();
    }

    @Test
    public void openingThePageMovesTheCarToTheThrottleScreen() {
        new ThrottleViewModel();
        await("throttle screen", () -> car.screenId == SimulatedCar.SCREEN_THROTTLE);
    }

    @Test
    public void settersClampAndSendAllFourInWireOrder() {
        ThrottleViewModel vm = new ThrottleViewModel();
        // maxSpeed is set directly, not through a setter, and goes out as the first byte.
        vm.maxSpeed.setValue(2);
        // lowSpeed holds the wire's punch slot (1..10), punch the low-speed slot (10..100)
        vm.setLowSpeed(12);
        // 12 is cut to 10, the top of lowSpeed's range; neutral brake 0 rises to 1; punch 150 is
        // cut to 100.
        vm.setNeutralBrake(0);
        vm.setPunch(150);
        assertEquals(10, (int) vm.lowSpeed.getValue());
        assertEquals(1, (int) vm.neutralBrake.getValue());
        assertEquals(100, (int) vm.punch.getValue());
        // neutralForward, punch, neutralBrake, lowSpeed
        await("throttle set", () -> car.groups.get("51:4")[3] == 100);
        assertArrayEquals(new byte[]{2, 10, 1, 100}, car.groups.get("51:4"));
    }
}
