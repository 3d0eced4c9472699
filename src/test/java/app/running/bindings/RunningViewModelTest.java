package app.running.bindings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static testutil.CarLink.await;

import app.download.AppState;
import app.board.BoardKind;
import app.protocol.RunningTransfer;
import app.protocol.RunningV2Transfer;

import car.SimulatedCar;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.CarLink;

/**
 * The running view model against the simulated car: it opens the car's running screen, and every
 * setter clamps its value and sends the whole running group in the board's message version.
 */
@RunWith(RobolectricTestRunner.class)
public class RunningViewModelTest {
    private CarLink link;

    @After
    public void tearDown() {
        link.stop();
    }

    private RunningViewModel open(int boardId) {
        link = new CarLink();
        link.car.boardId = boardId;
        link.pair();
        RunningViewModel vm = new RunningViewModel();
        await("running screen", () -> link.car.screenId == SimulatedCar.SCREEN_RUNNING);
        return vm;
    }

    /** Sets each value past its range, the servo voltage and a cut-off index. */
    private static void editAll(RunningViewModel vm) {
        vm.setMaxForward(120);
        vm.setMaxReverse(10);
        vm.setMaxBrake(-5);
        vm.setDragBrake(150);
        vm.setPowerFoc(45);
        vm.setVoltOutServo(1);
        ValueApplier.applyValue(4, vm.voltCutOffIndex, vm);
    }

    private void awaitGroup(String key, byte[] expected) {
        await("group " + key + " " + Arrays.toString(expected), () -> Arrays.equals(expected, link.car.groups.get(key)));
    }

    @Test
    public void openingBringsTheV2GroupAndEditsAreClampedAndSent() {
        RunningViewModel vm = open(14);
        assertEquals(BoardKind.LIZARD_1_10, AppState.rcCar.escType.getValue());
        await("running data", () -> link.last(RunningV2Transfer.class) != null);
        assertEquals(20, link.last(RunningV2Transfer.class).powerFoc);

        editAll(vm);
        assertEquals(Integer.valueOf(100), vm.maxForward.getValue());
        assertEquals(Integer.valueOf(30), vm.maxReverse.getValue());
        assertEquals(Integer.valueOf(0), vm.maxBrake.getValue());
        assertEquals(Integer.valueOf(100), vm.dragBrake.getValue());
        assertEquals(Integer.valueOf(30), vm.powerFoc.getValue());
        // mode, rotation, startup power, max forward, reverse, brake, drag brake, cut-off index 4
        // as 3.2 V, power FOC, servo voltage
        awaitGroup("50:10", new byte[]{1, 0, 3, 100, 30, 0, 100, 32, 30, 1});
        // cut-off index 0 is off; the servo voltage goes out as 1 for item 1 only
        ValueApplier.applyValue(0, vm.voltCutOffIndex, vm);
        vm.setVoltOutServo(2);
        awaitGroup("50:10", new byte[]{1, 0, 3, 100, 30, 0, 100, 0, 30, 0});
    }

    @Test
    public void aV1BoardGetsTheNineByteGroup() {
        byte[] v2Group = new SimulatedCar().groups.get("50:10");
        RunningViewModel vm = open(2);
        await("running data", () -> link.last(RunningTransfer.class) != null);
        assertNull(link.last(RunningV2Transfer.class));

        editAll(vm);
        awaitGroup("50:9", new byte[]{1, 0, 3, 100, 30, 0, 100, 32, 30});
        assertArrayEquals(v2Group, link.car.groups.get("50:10"));
    }

    @Test
    public void cutOffLabelsRunFromOffDownTo2Point5Volts() {
        link = new CarLink();
        RunningViewModel vm = new RunningViewModel();
        assertEquals(12, vm.voltCutOffLabels.size());
        assertEquals("Off", vm.voltCutOffLabels.get(0));
        assertEquals("3.5 V", vm.voltCutOffLabels.get(1));
        assertEquals("2.5 V", vm.voltCutOffLabels.get(11));
        assertEquals(5, vm.startupPowerLabels.size());
    }
}
