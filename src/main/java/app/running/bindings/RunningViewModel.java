/*
 * Holds the running-settings state as LiveData: five choice indexes with their label lists, and
 * five clamped numeric values. The constructor sends an initial command, builds the labels and
 * sets defaults. The setters clamp their input before handing it to ValueApplier. pushConfig reads
 * every value, picks the message layout from the current escType and sends the message through the
 * shared CommandSender singleton. pushConfig needs every LiveData to hold a non-null value, which
 * the constructor sets.
 */
package app.running.bindings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.ble.CommandSender;
import app.board.BoardKind;
import app.download.AppState;
import app.util.LabelFormatter;
import app.message.Message;
import app.protocol.AdvanceOrRunningSet;
import app.protocol.AdvanceOrRunningV2Set;
import app.protocol.CommandMessage;
import kotlin.jvm.internal.Intrinsics;

public final class RunningViewModel extends ViewModel {
    /**
     * Each label list is built once in the constructor: runningModeLabels has 3 entries,
     * voltCutOffLabels 12, voltOutServoLabels 2, rotationDirectionLabels 2 and startupPowerLabels
     * 5.
     */
    public final List<String> runningModeLabels;
    public final MutableLiveData<Integer> runningModeIndex;
    public final List<String> voltCutOffLabels;
    public final MutableLiveData<Integer> voltCutOffIndex;
    public final List<String> voltOutServoLabels;
    public final MutableLiveData<Integer> voltOutServoIndex;
    public final List<String> rotationDirectionLabels;
    public final MutableLiveData<Integer> rotationDirectionIndex;
    public final List<String> startupPowerLabels;
    public final MutableLiveData<Integer> startupPowerIndex;
    /**
     * Numeric settings, each clamped by its setter: maxForward 50..100, maxReverse 30..100,
     * maxBrake and dragBrake 0..100, powerFoc 10..30. Values written only through the setters
     * therefore fit in a short.
     */
    public final MutableLiveData<Integer> maxForward;
    public final MutableLiveData<Integer> maxReverse;
    public final MutableLiveData<Integer> maxBrake;
    public final MutableLiveData<Integer> dragBrake;
    public final MutableLiveData<Integer> powerFoc;

    /**
     * Builds one settings message from the current LiveData values and sends it. Every read goes
     * through checkNotNull, so a null in any field throws NullPointerException before anything is
     * sent.
     */
    public final void pushConfig() {
        Message advanceOrRunningSet;
        // escType is read once per call, so a board change between calls can switch the layout.
        BoardKind board = AppState.rcCar.escType.getValue();

        // Only an explicit Boolean.TRUE selects the V2 layout; a null board or a null advanceVer2
        // falls back to AdvanceOrRunningSet.
        boolean isAdvanceVer2 = board != null ? Intrinsics.areEqual(board.advanceVer2, Boolean.TRUE) : false;
        if (isAdvanceVer2) {
            AdvanceOrRunningV2Set advanceOrRunningSetV2 = new AdvanceOrRunningV2Set(1);
            Object v = this.runningModeIndex.getValue();
            Intrinsics.checkNotNull(v);
            // Field names differ between the two sides: runningModeIndex goes to enableBoost,
            // rotationDirectionIndex to timingBoost, startupPowerIndex to startKrpmBoost,
            // maxForward to stopKrpmBoost, maxReverse to enableTurbo, maxBrake to timingTurbo,
            // dragBrake to delayTurbo.
            advanceOrRunningSetV2.enableBoost = (short) ((Number) v).intValue();
            Object v2 = this.rotationDirectionIndex.getValue();
            Intrinsics.checkNotNull(v2);
            advanceOrRunningSetV2.timingBoost = (short) ((Number) v2).intValue();
            Object v3 = this.startupPowerIndex.getValue();
            Intrinsics.checkNotNull(v3);
            advanceOrRunningSetV2.startKrpmBoost = (short) ((Number) v3).intValue();
            Object v4 = this.maxForward.getValue();
            Intrinsics.checkNotNull(v4);
            advanceOrRunningSetV2.stopKrpmBoost = (short) ((Number) v4).intValue();
            Object v5 = this.maxReverse.getValue();
            Intrinsics.checkNotNull(v5);
            advanceOrRunningSetV2.enableTurbo = (short) ((Number) v5).intValue();
            Object v6 = this.maxBrake.getValue();
            Intrinsics.checkNotNull(v6);
            advanceOrRunningSetV2.timingTurbo = (short) ((Number) v6).intValue();
            Object v7 = this.dragBrake.getValue();
            Intrinsics.checkNotNull(v7);
            advanceOrRunningSetV2.delayTurbo = (short) ((Number) v7).intValue();
            Object v8 = this.voltCutOffIndex.getValue();
            Intrinsics.checkNotNull(v8);
            short s = 0;
            // Reverse mapping of voltCutOffIndex, equal to 36 minus the index: 1 sends 35, 11 sends
            // 25. Any value outside 1..11 leaves 0.
            switch (((Number) v8).intValue()) {
                case 1:
                    s = 35;
                    break;
                case 2:
                    s = 34;
                    break;
                case 3:
                    s = 33;
                    break;
                case 4:
                    s = 32;
                    break;
                case 5:
                    s = 31;
                    break;
                case 6:
                    s = 30;
                    break;
                case 7:
                    s = 29;
                    break;
                case 8:
                    s = 28;
                    break;
                case 9:
                    s = 27;
                    break;
                case 10:
                    s = 26;
                    break;
                case 11:
                    s = 25;
                    break;
            }
            // increaseRateTurbo carries the mapped cut-off, not the raw index; for example,
            // voltCutOffIndex 4 sends 32.
            advanceOrRunningSetV2.increaseRateTurbo = s;
            Object v9 = this.powerFoc.getValue();
            Intrinsics.checkNotNull(v9);
            // powerFoc is kept within 10..30 by setPowerFoc, so the short cast cannot lose bits.
            advanceOrRunningSetV2.decreaseRateTurbo = (short) ((Number) v9).intValue();
            Object v10 = this.voltOutServoIndex.getValue();
            Intrinsics.checkNotNull(v10);
            // Index 0 sends 0 and index 1 sends 1; any other index, such as 2 or -1, also sends 0.
            int intValue = ((Number) v10).intValue();
            advanceOrRunningSetV2.enableFreewheeling = (short) (intValue == 0 ? 0 : intValue == 1 ? 1 : 0);
            advanceOrRunningSet = advanceOrRunningSetV2;
            // The sender singleton is created lazily. Both branches do this before the shared send
            // below, so the checkNotNull after the if/else passes.
            if (CommandSender.instance == null) {
                CommandSender.instance = new CommandSender();
            }
        } else {
            // The older message has no freewheeling field, so voltOutServoIndex is not sent on this
            // path.
            AdvanceOrRunningSet advanceOrRunningSet2 = new AdvanceOrRunningSet(1);
            Object v11 = this.runningModeIndex.getValue();
            Intrinsics.checkNotNull(v11);
            advanceOrRunningSet2.enableBoost = (short) ((Number) v11).intValue();
            Object v12 = this.rotationDirectionIndex.getValue();
            Intrinsics.checkNotNull(v12);
            advanceOrRunningSet2.timingBoost = (short) ((Number) v12).intValue();
            Object v13 = this.startupPowerIndex.getValue();
            Intrinsics.checkNotNull(v13);
            advanceOrRunningSet2.startKrpmBoost = (short) ((Number) v13).intValue();
            Object v14 = this.maxForward.getValue();
            Intrinsics.checkNotNull(v14);
            advanceOrRunningSet2.stopKrpmBoost = (short) ((Number) v14).intValue();
            Object v15 = this.maxReverse.getValue();
            Intrinsics.checkNotNull(v15);
            advanceOrRunningSet2.enableTurbo = (short) ((Number) v15).intValue();
            Object v16 = this.maxBrake.getValue();
            Intrinsics.checkNotNull(v16);
            advanceOrRunningSet2.timingTurbo = (short) ((Number) v16).intValue();
            Object v17 = this.dragBrake.getValue();
            Intrinsics.checkNotNull(v17);
            advanceOrRunningSet2.delayTurbo = (short) ((Number) v17).intValue();
            Object v18 = this.voltCutOffIndex.getValue();
            Intrinsics.checkNotNull(v18);
            short s2 = 0;
            // Same reverse cut-off mapping as in the V2 branch: 36 minus an index in 1..11, and 0
            // otherwise.
            switch (((Number) v18).intValue()) {
                case 1:
                    s2 = 35;
                    break;
                case 2:
                    s2 = 34;
                    break;
                case 3:
                    s2 = 33;
                    break;
                case 4:
                    s2 = 32;
                    break;
                case 5:
                    s2 = 31;
                    break;
                case 6:
                    s2 = 30;
                    break;
                case 7:
                    s2 = 29;
                    break;
                case 8:
                    s2 = 28;
                    break;
                case 9:
                    s2 = 27;
                    break;
                case 10:
                    s2 = 26;
                    break;
                case 11:
                    s2 = 25;
                    break;
            }
            advanceOrRunningSet2.increaseRateTurbo = s2;
            Object v19 = this.powerFoc.getValue();
            Intrinsics.checkNotNull(v19);
            advanceOrRunningSet2.decreaseRateTurbo = (short) ((Number) v19).intValue();
            advanceOrRunningSet = advanceOrRunningSet2;
            if (CommandSender.instance == null) {
                CommandSender.instance = new CommandSender();
            }
        }
        // Both layouts are held as the common Message type, so one send call serves either of
        // them.
        CommandSender commandSender = CommandSender.instance;
        Intrinsics.checkNotNull(commandSender);
        commandSender.sendCommand(advanceOrRunningSet);
    }

    /**
     * Clamps to 0..100 before passing it on with the dragBrake LiveData, e.g. 120 becomes 100 and
     * -5 becomes 0.
     */
    public final void setDragBrake(int v) {
        ValueApplier.applyValue(v < 0 ? 0 : v > 100 ? 100 : v, this.dragBrake, this);
    }

    /**
     * Same 0..100 clamp as dragBrake, applied to maxBrake.
     */
    public final void setMaxBrake(int v) {
        ValueApplier.applyValue(v < 0 ? 0 : v > 100 ? 100 : v, this.maxBrake, this);
    }

    /**
     * Clamps to 50..100 and applies the result to maxForward; for example, 40 becomes 50 and 130
     * becomes 100.
     */
    public final void setMaxForward(int i) {
        ValueApplier.applyValue(i < 50 ? 50 : i > 100 ? 100 : i, this.maxForward, this);
    }

    /**
     * The lower bound here is 30 instead of 50: 10 becomes 30, while 75 stays 75.
     */
    public final void setMaxReverse(int i) {
        ValueApplier.applyValue(i < 30 ? 30 : i > 100 ? 100 : i, this.maxReverse, this);
    }

    /**
     * Clamps to 10..30, so 5 becomes 10 and 45 becomes 30; pushConfig sends the result as
     * decreaseRateTurbo.
     */
    public final void setPowerFoc(int i) {
        ValueApplier.applyValue(i < 10 ? 10 : i > 30 ? 30 : i, this.powerFoc, this);
    }

    /**
     * There is no clamp here: the value reaches voltOutServoIndex as given, and pushConfig turns
     * anything other than 1 into freewheeling 0.
     */
    public final void setVoltOutServo(int i) {
        ValueApplier.applyValue(i, this.voltOutServoIndex, this);
    }

    /**
     * Sends a command before any field is set, then builds each label list from 1-based values and
     * sets the default indexes and values. The voltOutServo labels depend on escType at
     * construction time. Because the list is built only once, a later change of board kind leaves
     * those labels as they were built.
     */
    public RunningViewModel() {
        // The CommandMessage is built with 5, given payload 161 and sent through the same lazily
        // created singleton that pushConfig uses.
        CommandMessage commandMessage = new CommandMessage(5);
        commandMessage.payload = 161;
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender commandSender = CommandSender.instance;
        Intrinsics.checkNotNull(commandSender);
        commandSender.sendCommand(commandMessage);
        // Label values start at 1, while the index defaults below are runningModeIndex 1,
        // voltCutOffIndex 1, voltOutServoIndex 0, rotationDirectionIndex 0 and startupPowerIndex 3.
        int[] runningModes = {1, 2, 3};
        // The lists are pre-sized. Each loop formats array entry i into label i; for example,
        // runningModes entry 1 becomes gaModeLabel(2).
        ArrayList runningModeLabelList = new ArrayList(3);
        for (int i = 0; i < 3; i++) {
            runningModeLabelList.add(LabelFormatter.gaModeLabel(runningModes[i]));
        }
        this.runningModeLabels = runningModeLabelList;
        this.runningModeIndex = new MutableLiveData<>();
        this.runningModeIndex.setValue(1);
        int[] voltCutOffs = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        ArrayList voltCutOffLabelList = new ArrayList(12);
        for (int i2 = 0; i2 < 12; i2++) {
            voltCutOffLabelList.add(LabelFormatter.voltCutOffLabel(voltCutOffs[i2]));
        }
        this.voltCutOffLabels = voltCutOffLabelList;
        this.voltCutOffIndex = new MutableLiveData<>();
        // voltCutOffIndex starts at 1, which pushConfig sends as 35.
        this.voltCutOffIndex.setValue(1);
        int[] voltOutServos = {1, 2};

        ArrayList voltOutServoLabelList = new ArrayList(2);
        for (int i3 = 0; i3 < 2; i3++) {
            final int voltOutServo = voltOutServos[i3];
            // checkMode runs on each value before formatting, and its result is not used.
            LabelFormatter.checkMode(voltOutServo);
            // escType is read for each value. LIZARD_PRO gets lizardProServoVoltLabel; any other
            // board, or null, gets servoVoltLabel.
            BoardKind board = AppState.rcCar.escType.getValue();

            voltOutServoLabelList.add(board == BoardKind.LIZARD_PRO ? LabelFormatter.lizardProServoVoltLabel(voltOutServo) : LabelFormatter.servoVoltLabel(voltOutServo));
        }
        this.voltOutServoLabels = voltOutServoLabelList;
        this.voltOutServoIndex = new MutableLiveData<>();
        // Starting at 0 means pushConfig sends freewheeling 0 until setVoltOutServo(1) is called.
        this.voltOutServoIndex.setValue(0);
        int[] rotationDirections = {1, 2};
        ArrayList rotationDirectionLabelList = new ArrayList(2);
        for (int i4 = 0; i4 < 2; i4++) {
            rotationDirectionLabelList.add(LabelFormatter.rotationDirectionLabel(rotationDirections[i4]));
        }
        this.rotationDirectionLabels = rotationDirectionLabelList;
        this.rotationDirectionIndex = new MutableLiveData<>();
        this.rotationDirectionIndex.setValue(0);
        int[] startupPowers = {1, 2, 3, 4, 5};
        ArrayList startupPowerLabelList = new ArrayList(5);
        for (int i5 = 0; i5 < 5; i5++) {
            startupPowerLabelList.add(LabelFormatter.startupPowerLabel(startupPowers[i5]));
        }
        this.startupPowerLabels = startupPowerLabelList;
        this.startupPowerIndex = new MutableLiveData<>();
        this.startupPowerIndex.setValue(3);
        // Defaults lie inside the setter ranges: maxForward 100, maxReverse 50, maxBrake 100,
        // dragBrake 0, powerFoc 30.
        this.maxForward = new MutableLiveData<>();
        this.maxForward.setValue(100);
        this.maxReverse = new MutableLiveData<>();
        this.maxReverse.setValue(50);
        this.maxBrake = new MutableLiveData<>();
        this.maxBrake.setValue(100);
        this.dragBrake = new MutableLiveData<>();
        this.dragBrake.setValue(0);
        this.powerFoc = new MutableLiveData<>();
        this.powerFoc.setValue(30);
    }
}
