package app.running.bindings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.ble.CommandSender;
import app.board.BoardKind;
import app.download.AppState;
import app.util.LabelFormatter;
import app.message.Message2;
import app.protocol.AdvanceOrRunningSet;
import app.protocol.AdvanceOrRunningV2Set;
import app.protocol.CommandMessage;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the running settings as LiveData, plus label lists for the pickers, and sends all settings
 * to the board as one set message.
 */
public final class RunningViewModel extends ViewModel {
    public final List<String> labelsA;
    public final MutableLiveData<Integer> throttleIndex;
    public final List<String> labelsB;
    public final MutableLiveData<Integer> steeringIndex;
    public final List<String> labelsC;
    public final MutableLiveData<Integer> modeIndex;
    public final List<String> labelsD;
    public final MutableLiveData<Integer> gearIndex;
    public final List<String> labelsE;
    public final MutableLiveData<Integer> boostIndex;
    public final MutableLiveData<Integer> boost;
    public final MutableLiveData<Integer> mixture;
    public final MutableLiveData<Integer> steering;
    public final MutableLiveData<Integer> throttle;
    public final MutableLiveData<Integer> depth;

    /**
     * Every LiveData read here must be non-null, or checkNotNull throws and nothing is sent. A
     * board whose advanceVer2 is TRUE gets the V2 message. A null board or a null flag gets the
     * older one.
     */
    public final void pushConfig() {
        Message2 advanceOrRunningSet;
        BoardKind d = AppState.rcCar.escType.getValue();

        boolean isAdvanceVer2 = d != null ? Intrinsics.areEqual(d.advanceVer2, Boolean.TRUE) : false;
        if (isAdvanceVer2) {
            AdvanceOrRunningV2Set advanceOrRunningSetV2 = new AdvanceOrRunningV2Set(1);
            Object v = this.throttleIndex.getValue();
            Intrinsics.checkNotNull(v);
            // Field names differ between the two sides: throttleIndex goes to enableBoost,
            // gearIndex to timingBoost, boostIndex to startKrpmBoost, boost to stopKrpmBoost,
            // mixture to enableTurbo, steering to timingTurbo, throttle to delayTurbo.
            advanceOrRunningSetV2.enableBoost = (short) ((Number) v).intValue();
            Object v2 = this.gearIndex.getValue();
            Intrinsics.checkNotNull(v2);
            advanceOrRunningSetV2.timingBoost = (short) ((Number) v2).intValue();
            Object v3 = this.boostIndex.getValue();
            Intrinsics.checkNotNull(v3);
            advanceOrRunningSetV2.startKrpmBoost = (short) ((Number) v3).intValue();
            Object v4 = this.boost.getValue();
            Intrinsics.checkNotNull(v4);
            advanceOrRunningSetV2.stopKrpmBoost = (short) ((Number) v4).intValue();
            Object v5 = this.mixture.getValue();
            Intrinsics.checkNotNull(v5);
            advanceOrRunningSetV2.enableTurbo = (short) ((Number) v5).intValue();
            Object v6 = this.steering.getValue();
            Intrinsics.checkNotNull(v6);
            advanceOrRunningSetV2.timingTurbo = (short) ((Number) v6).intValue();
            Object v7 = this.throttle.getValue();
            Intrinsics.checkNotNull(v7);
            advanceOrRunningSetV2.delayTurbo = (short) ((Number) v7).intValue();
            Object v8 = this.steeringIndex.getValue();
            Intrinsics.checkNotNull(v8);
            short s = 0;
            // Reverse mapping of steeringIndex, equal to 36 minus the index: 1 sends 35, 11 sends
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
            advanceOrRunningSetV2.increaseRateTurbo = s;
            Object v9 = this.depth.getValue();
            Intrinsics.checkNotNull(v9);
            // depth is kept within 10..30 by setDepth, so the short cast cannot lose bits.
            advanceOrRunningSetV2.decreaseRateTurbo = (short) ((Number) v9).intValue();
            Object v10 = this.modeIndex.getValue();
            Intrinsics.checkNotNull(v10);
            int intValue = ((Number) v10).intValue();
            // Only 1 sends 1; 0 and every other mode index send 0.
            advanceOrRunningSetV2.enableFreewheeling = (short) (intValue == 0 ? 0 : intValue == 1 ? 1 : 0);
            advanceOrRunningSet = advanceOrRunningSetV2;
            // CommandSender is created on first use; both branches ensure it exists before the
            // shared send below.
            if (CommandSender.instance == null) {
                CommandSender.instance = new CommandSender();
            }
        } else {
            // The older message has no freewheeling field, so modeIndex is not sent on this path.
            AdvanceOrRunningSet advanceOrRunningSet2 = new AdvanceOrRunningSet(1);
            Object v11 = this.throttleIndex.getValue();
            Intrinsics.checkNotNull(v11);
            advanceOrRunningSet2.enableBoost = (short) ((Number) v11).intValue();
            Object v12 = this.gearIndex.getValue();
            Intrinsics.checkNotNull(v12);
            advanceOrRunningSet2.timingBoost = (short) ((Number) v12).intValue();
            Object v13 = this.boostIndex.getValue();
            Intrinsics.checkNotNull(v13);
            advanceOrRunningSet2.startKrpmBoost = (short) ((Number) v13).intValue();
            Object v14 = this.boost.getValue();
            Intrinsics.checkNotNull(v14);
            advanceOrRunningSet2.stopKrpmBoost = (short) ((Number) v14).intValue();
            Object v15 = this.mixture.getValue();
            Intrinsics.checkNotNull(v15);
            advanceOrRunningSet2.enableTurbo = (short) ((Number) v15).intValue();
            Object v16 = this.steering.getValue();
            Intrinsics.checkNotNull(v16);
            advanceOrRunningSet2.timingTurbo = (short) ((Number) v16).intValue();
            Object v17 = this.throttle.getValue();
            Intrinsics.checkNotNull(v17);
            advanceOrRunningSet2.delayTurbo = (short) ((Number) v17).intValue();
            Object v18 = this.steeringIndex.getValue();
            Intrinsics.checkNotNull(v18);
            short s2 = 0;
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
            Object v19 = this.depth.getValue();
            Intrinsics.checkNotNull(v19);
            advanceOrRunningSet2.decreaseRateTurbo = (short) ((Number) v19).intValue();
            advanceOrRunningSet = advanceOrRunningSet2;
            if (CommandSender.instance == null) {
                CommandSender.instance = new CommandSender();
            }
        }
        CommandSender commandSender = CommandSender.instance;
        Intrinsics.checkNotNull(commandSender);
        commandSender.sendCommand(advanceOrRunningSet);
    }

    /**
     * Clamps to 0..100 before passing it on with the throttle LiveData, e.g. 120 becomes 100 and
     * -5 becomes 0.
     */
    public final void setDragBrake(int v) {
        ValueApplier.applyValue(v < 0 ? 0 : v > 100 ? 100 : v, this.throttle, this);
    }

    /**
     * Same 0..100 clamp as throttle, applied to steering.
     */
    public final void setMaxBrake(int v) {
        ValueApplier.applyValue(v < 0 ? 0 : v > 100 ? 100 : v, this.steering, this);
    }

    /**
     * Clamps to 50..100, e.g. 20 becomes 50.
     */
    public final void setMaxForward(int i) {
        ValueApplier.applyValue(i < 50 ? 50 : i > 100 ? 100 : i, this.boost, this);
    }

    /**
     * Clamps to 30..100.
     */
    public final void setMaxReverse(int i) {
        ValueApplier.applyValue(i < 30 ? 30 : i > 100 ? 100 : i, this.mixture, this);
    }

    /**
     * Clamps to 10..30, e.g. 45 becomes 30.
     */
    public final void setPowerFoc(int i) {
        ValueApplier.applyValue(i < 10 ? 10 : i > 30 ? 30 : i, this.depth, this);
    }

    /**
     * Unclamped; pushConfig sends 1 only for index 1 and 0 for anything else.
     */
    public final void setMode(int i) {
        ValueApplier.applyValue(i, this.modeIndex, this);
    }

    /**
     * Construction itself sends a command to the board before any field is set up, so creating
     * this view model has a side effect on the connection.
     */
    public RunningViewModel() {
        CommandMessage commandMessage = new CommandMessage(5);
        commandMessage.payload = 161;
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender commandSender = CommandSender.instance;
        Intrinsics.checkNotNull(commandSender);
        commandSender.sendCommand(commandMessage);
        // Label values start at 1, while the index defaults below are throttleIndex 1,
        // steeringIndex 1, modeIndex 0, gearIndex 0 and boostIndex 3.
        int[] iArr = {1, 2, 3};
        ArrayList arrayList = new ArrayList(3);
        for (int i = 0; i < 3; i++) {
            arrayList.add(LabelFormatter.throttleLabel(iArr[i]));
        }
        this.labelsA = arrayList;
        this.throttleIndex = new MutableLiveData<>();
        this.throttleIndex.setValue(1);
        int[] iArr2 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        ArrayList arrayList2 = new ArrayList(12);
        for (int i2 = 0; i2 < 12; i2++) {
            arrayList2.add(LabelFormatter.steeringLabel(iArr2[i2]));
        }
        this.labelsB = arrayList2;
        this.steeringIndex = new MutableLiveData<>();
        this.steeringIndex.setValue(1);
        int[] iArr3 = {1, 2};

        ArrayList arrayList3 = new ArrayList(2);
        for (int i3 = 0; i3 < 2; i3++) {
            final int iArr4 = iArr3[i3];
            LabelFormatter.checkMode(iArr4);
            // The board is read when the labels are built. LIZARD_PRO gets its own mode labels.
            // These labels are fixed at construction and do not follow a later board change.
            BoardKind d = AppState.rcCar.escType.getValue();

            arrayList3.add(d == BoardKind.LIZARD_PRO ? LabelFormatter.lizardProModeLabel(iArr4) : LabelFormatter.modeLabel(iArr4));
        }
        this.labelsC = arrayList3;
        this.modeIndex = new MutableLiveData<>();
        this.modeIndex.setValue(0);
        int[] iArr5 = {1, 2};
        ArrayList arrayList4 = new ArrayList(2);
        for (int i4 = 0; i4 < 2; i4++) {
            arrayList4.add(LabelFormatter.gearLabel(iArr5[i4]));
        }
        this.labelsD = arrayList4;
        this.gearIndex = new MutableLiveData<>();
        this.gearIndex.setValue(0);
        int[] iArr6 = {1, 2, 3, 4, 5};
        ArrayList arrayList5 = new ArrayList(5);
        for (int i5 = 0; i5 < 5; i5++) {
            arrayList5.add(LabelFormatter.boostLabel(iArr6[i5]));
        }
        this.labelsE = arrayList5;
        this.boostIndex = new MutableLiveData<>();
        this.boostIndex.setValue(3);
        // Defaults lie inside the setter ranges: boost 100, mixture 50, steering 100, throttle 0,
        // depth 30.
        this.boost = new MutableLiveData<>();
        this.boost.setValue(100);
        this.mixture = new MutableLiveData<>();
        this.mixture.setValue(50);
        this.steering = new MutableLiveData<>();
        this.steering.setValue(100);
        this.throttle = new MutableLiveData<>();
        this.throttle.setValue(0);
        this.depth = new MutableLiveData<>();
        this.depth.setValue(30);
    }
}
