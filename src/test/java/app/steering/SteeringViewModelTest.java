/*
 * Pairs a SteeringViewModel with the simulated car before each test and stops the link after it.
 * Creating the model turns the car to its steering screen; an angle set afterwards is clamped and
 * sent with the steer mode and gear as the four-byte group "53:4".
 */
package app.steering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static testutil.CarLink.await;

import car.SimulatedCar;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.CarLink;

/**
 * The steering page's view model against the simulated car.
 */
@RunWith(RobolectricTestRunner.class)
public class SteeringViewModelTest {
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
    public void openingThePageTurnsTheCarToSteeringAndAnAngleIsSentClampedWithModeAndGear() {
        SteeringViewModel model = new SteeringViewModel();
        await("steering screen", () -> link.car.screenId == SimulatedCar.SCREEN_STEERING);
        // Mode and gear are set before the angle because setting the angle sends them with it, as
        // the last two bytes.
        model.steerModeIndex.setValue(2);
        model.gearIndex.setValue(0);

        model.setSteeringAngle(400);

        // 400 is clamped to the maximum of 300.
        assertEquals(300f, model.steeringAngle.getValue(), 0f);
        // offset 600 = angle 300 + 300, two bytes low first, then steer mode and gear
        byte[] expected = {88, 2, 2, 0};
        // await polls until the group matches, and the assert after it checks the group once more
        // so a mismatch shows both arrays.
        await("steering group", () -> Arrays.equals(expected, link.car.groups.get("53:4")));
        assertArrayEquals(expected, link.car.groups.get("53:4"));
    }
}
