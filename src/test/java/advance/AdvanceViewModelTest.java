/*
 * Drives AdvanceViewModel against the simulated car over the link CarLink sets up, then checks
 * what the car receives and what the view model works out. Each test gets a fresh link, which is
 * closed after it. Building a view model alone brings in the advance group. applyChanges writes 11
 * bytes to a V2 board and 10 to a V1 board, and the two warning limits follow the boost and start
 * values.
 */
package advance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static testutil.CarLink.await;

import app.protocol.AdvanceV2Transfer;

import car.SimulatedCar;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.CarLink;

/**
 * The advance view model against the simulated car, through the app's own link.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvanceViewModelTest {
    private CarLink link;
    private SimulatedCar car;

    @Before
    public void setUp() {
        link = new CarLink();
        car = link.car;
    }

    @After
    public void tearDown() {
        link.stop();
    }

    /**
     * Sets every advance field except freewheeling to its own value, so each can be found in the
     * written bytes; for example timingBoost 30 is the second byte and delayTurbo 12 goes out as
     * 120.
     */
    private static AdvanceViewModel fill(AdvanceViewModel vm) {
        vm.enableBoost.setValue(true);
        vm.timingBoost.setValue(30);
        vm.startKrpm.setValue(12);
        vm.stopKrpm.setValue(40);
        vm.enableTurbo.setValue(false);
        vm.timingTurbo.setValue(25);
        vm.delayTurbo.setValue(12);
        vm.increaseRateTurbo.setValue(7);
        vm.decreaseRateTurbo.setValue(30);
        return vm;
    }

    @Test
    public void openingPutsTheCarOnItsAdvanceScreen() {
        link.pair();
        // The view model is not used after it is built: building it is enough for the car to end
        // up on its advance screen with its group read back.
        new AdvanceViewModel();
        await("advance group", () -> link.last(AdvanceV2Transfer.class) != null);
        assertEquals(SimulatedCar.SCREEN_ADVANCE, car.screenId);
        // 200 is the car's starting delay byte, the same value the V1 test finds untouched in the
        // 11-byte group.
        assertEquals(200, link.last(AdvanceV2Transfer.class).delayTurbo);
    }

    // A V2 board (the car's LIZARD_1_10) gets 11 bytes with freewheeling; the delay goes out x10.
    @Test
    public void applyChangesGivesAV2CarItsValues() {
        link.pair();
        AdvanceViewModel vm = fill(new AdvanceViewModel());
        vm.enableFreewheeling.setValue(true);
        vm.applyChanges();
        byte[] expected = {1, 30, 12, 40, 0, 25, 120, 0, 7, 30, 1};
        await("advance set", () -> Arrays.equals(expected, car.groups.get("58:11")));
        // freewheeling never reported counts as off
        vm.enableFreewheeling.setValue(null);
        vm.enableTurbo.setValue(true);
        vm.applyChanges();
        byte[] second = {1, 30, 12, 40, 1, 25, 120, 0, 7, 30, 0};
        await("second advance set", () -> Arrays.equals(second, car.groups.get("58:11")));
    }

    @Test
    public void applyChangesGivesAV1CarTenBytes() {
        // the car reports its board in the pairing answer: 2 is a MOMENTUM_SENSORLESS_ESC
        car.boardId = 2;
        link.pair();
        AdvanceViewModel vm = fill(new AdvanceViewModel());
        vm.applyChanges();
        byte[] expected = {1, 30, 12, 40, 0, 25, 120, 0, 7, 30};
        await("advance set", () -> Arrays.equals(expected, car.groups.get("58:10")));
        // A V1 write lands only under the 10-byte key; the 11-byte group still holds the car's
        // starting values.
        assertArrayEquals(new byte[]{1, 10, 5, 20, 1, 15, (byte) 200, 0, 3, 4, 0}, car.groups.get("58:11"));
    }

    // Timing Turbo may reach 60 - Timing Boost; Stop Krpm may not go below Start Krpm.
    @Test
    public void theTwoLimitsFollowBoostAndStart() {
        AdvanceViewModel vm = new AdvanceViewModel();
        // With no input yet, the turbo limit is the full 60 and the stop limit is 0; a boost of 45
        // then gives 15, and 10 gives 50.
        assertEquals(60, (int) vm.timingTurboWarning.getValue());
        assertEquals(0, (int) vm.stopKrpmWarning.getValue());
        vm.timingBoost.setValue(45);
        vm.onTimingBoostChanged();
        assertEquals(15, (int) vm.timingTurboWarning.getValue());
        vm.timingBoost.setValue(10);
        vm.startKrpm.setValue(30);
        vm.updateWarnings();
        assertEquals(50, (int) vm.timingTurboWarning.getValue());
        assertEquals(30, (int) vm.stopKrpmWarning.getValue());
    }
}
