package advance;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.ble.CommandSender;
import app.board.BoardKind;
import app.download.AppState;
import app.message.Message;
import app.protocol.AdvanceOrRunningSet;
import app.protocol.AdvanceOrRunningV2Set;
import app.protocol.CommandMessage;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the advance settings (boost, turbo, freewheeling) as LiveData and sends them all to the
 * board as one ADVANCE_SET message. Timing Boost and Timing Turbo together may not exceed 60, and
 * Stop Krpm may not be below Start Krpm: timingTurboWarning and stopKrpmWarning carry those two
 * moving limits to the pickers.
 */
public final class AdvanceViewModel extends ViewModel {
    public final MutableLiveData<Boolean> enableBoost = new MutableLiveData<>();
    public final MutableLiveData<Integer> timingBoost = new MutableLiveData<>();
    public final MutableLiveData<Integer> startKrpm = new MutableLiveData<>();
    public final MutableLiveData<Integer> stopKrpm = new MutableLiveData<>();
    public final MutableLiveData<Boolean> enableTurbo = new MutableLiveData<>();
    public final MutableLiveData<Integer> timingTurbo = new MutableLiveData<>();
    // As shown: the board counts the delay ten times finer.
    public final MutableLiveData<Integer> delayTurbo = new MutableLiveData<>();
    public final MutableLiveData<Integer> increaseRateTurbo = new MutableLiveData<>();
    public final MutableLiveData<Integer> decreaseRateTurbo = new MutableLiveData<>();
    // No value until a V2 board reports it: the freewheeling row stays hidden while it is null.
    public final MutableLiveData<Boolean> enableFreewheeling = new MutableLiveData<>();
    // The highest Timing Turbo allowed: 60 - timingBoost.
    public final MutableLiveData<Integer> timingTurboWarning = new MutableLiveData<>();
    // The lowest Stop Krpm allowed: startKrpm.
    public final MutableLiveData<Integer> stopKrpmWarning = new MutableLiveData<>();
    // Set once the board's values have been shown.
    public boolean dataReceived;

    /**
     * Construction asks the board for its advance screen (168), which answers with its values.
     */
    public AdvanceViewModel() {
        CommandMessage commandMessage = new CommandMessage(5);
        commandMessage.payload = 168;
        send(commandMessage);
        // Defaults keep both limits, so showing them sends nothing.
        enableBoost.setValue(false);
        timingBoost.setValue(0);
        startKrpm.setValue(0);
        stopKrpm.setValue(0);
        enableTurbo.setValue(false);
        timingTurbo.setValue(0);
        delayTurbo.setValue(0);
        increaseRateTurbo.setValue(2);
        decreaseRateTurbo.setValue(2);
        timingTurboWarning.setValue(60);
        stopKrpmWarning.setValue(0);
    }

    public final void updateWarnings() {
        onTimingBoostChanged();
        onStartKrpmChanged(startKrpm.getValue());
    }

    public final void onTimingBoostChanged() {
        timingTurboWarning.setValue(60 - timingBoost.getValue());
    }

    public final void onStartKrpmChanged(int start) {
        stopKrpmWarning.setValue(start);
    }

    public final void applyStartKrpm(int start) {
        onStartKrpmChanged(start);
    }

    public final void setStopKrpm(int value) {
        stopKrpm.setValue(value);
        applyChanges();
    }

    public final void setTimingTurbo(int value) {
        timingTurbo.setValue(value);
        applyChanges();
    }

    /**
     * Sends every advance value in one message: switches as 1/0, the delay times ten. A board whose
     * advanceVer2 is TRUE gets the V2 message with freewheeling (11 bytes), others the older one
     * (10 bytes).
     */
    public final void applyChanges() {
        BoardKind board = AppState.rcCar.escType.getValue();
        if (board != null && Intrinsics.areEqual(board.advanceVer2, Boolean.TRUE)) {
            AdvanceOrRunningV2Set message = new AdvanceOrRunningV2Set(0);
            message.enableBoost = flag(enableBoost);
            message.timingBoost = number(timingBoost);
            message.startKrpmBoost = number(startKrpm);
            message.stopKrpmBoost = number(stopKrpm);
            message.enableTurbo = flag(enableTurbo);
            message.timingTurbo = number(timingTurbo);
            message.delayTurbo = (short) (number(delayTurbo) * 10);
            message.increaseRateTurbo = number(increaseRateTurbo);
            message.decreaseRateTurbo = number(decreaseRateTurbo);
            message.enableFreewheeling = flag(enableFreewheeling);
            send(message);
        } else {
            AdvanceOrRunningSet message = new AdvanceOrRunningSet(0);
            message.enableBoost = flag(enableBoost);
            message.timingBoost = number(timingBoost);
            message.startKrpmBoost = number(startKrpm);
            message.stopKrpmBoost = number(stopKrpm);
            message.enableTurbo = flag(enableTurbo);
            message.timingTurbo = number(timingTurbo);
            message.delayTurbo = (short) (number(delayTurbo) * 10);
            message.increaseRateTurbo = number(increaseRateTurbo);
            message.decreaseRateTurbo = number(decreaseRateTurbo);
            send(message);
        }
    }

    private static short flag(MutableLiveData<Boolean> value) {
        return (short) (Boolean.TRUE.equals(value.getValue()) ? 1 : 0);
    }

    private static short number(MutableLiveData<Integer> value) {
        Integer v = value.getValue();
        Intrinsics.checkNotNull(v);
        return (short) v.intValue();
    }

    private static void send(Message message) {
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender.instance.sendCommand(message);
    }
}
