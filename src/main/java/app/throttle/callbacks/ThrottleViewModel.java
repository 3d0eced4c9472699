/*
 * Holds the throttle screen's settings as LiveData and sends commands through the shared
 * CommandSender, creating that sender on first use. Construction sends one fixed command and seeds
 * the defaults. Each range setter clamps its value, stores it and then resends all four settings
 * together through sendConfig. So any setter call transmits the current max speed, low speed,
 * neutral brake and punch as one message.
 */
package app.throttle.callbacks;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.ble.CommandSender;

import app.protocol.CommandMessage;
import app.protocol.SettingV2Set;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import app.util.LabelFormatter;

public final class ThrottleViewModel extends ViewModel {
    public final MutableLiveData<Integer> calibState;
    public final List<String> gearNames;
    public final MutableLiveData<Integer> lowSpeed;
    public final MutableLiveData<Integer> maxSpeed;
    public final MutableLiveData<Integer> neutralBrake;
    public final MutableLiveData<Integer> punch;
    public final MutableLiveData<Integer> throttleCurve;

    /**
     * The opening command is sent before any LiveData is created. Defaults: curve 0, calibration
     * state 0, max speed 1, low speed 3, neutral brake 3, punch 10. The punch default sits at its
     * setter's lower bound.
     */
    public ThrottleViewModel() {
        CommandMessage command = new CommandMessage(5);
        command.payload = 162;
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender sender = CommandSender.instance;
        Intrinsics.checkNotNull(sender);
        sender.sendCommand(command);
        MutableLiveData<Integer> liveData = new MutableLiveData<>();
        liveData.setValue(0);
        throttleCurve = liveData;
        liveData = new MutableLiveData<>();
        liveData.setValue(0);
        calibState = liveData;

        // gearNames gets one label for each id 1 to 4, in that order.
        int[] gearIds = {1, 2, 3, 4};
        ArrayList<String> arrayList = new ArrayList<>(4);

        for (int index = 0; index < 4; ++index) {
            arrayList.add(LabelFormatter.labelOf(gearIds[index]));
        }
        gearNames = arrayList;
        liveData = new MutableLiveData<>();
        liveData.setValue(1);
        maxSpeed = liveData;
        liveData = new MutableLiveData<>();
        liveData.setValue(3);
        lowSpeed = liveData;
        liveData = new MutableLiveData<>();
        liveData.setValue(3);
        neutralBrake = liveData;
        liveData = new MutableLiveData<>();
        liveData.setValue(10);
        punch = liveData;
    }

    /**
     * Packs max speed, low speed, neutral brake and punch into the four slots in that order, each
     * narrowed to short. Any null value throws before anything is sent. With the defaults, the
     * slots carry 1, 3, 3 and 10.
     */
    public final void sendConfig() {
        SettingV2Set setting = new SettingV2Set(1);
        Object value = maxSpeed.getValue();
        Intrinsics.checkNotNull(value);
        setting.firstSetting = (short) ((Number) value).intValue();
        value = lowSpeed.getValue();
        Intrinsics.checkNotNull(value);
        setting.secondSetting = (short) ((Number) value).intValue();
        value = neutralBrake.getValue();
        Intrinsics.checkNotNull(value);
        setting.thirdSetting = (short) ((Number) value).intValue();
        value = punch.getValue();
        Intrinsics.checkNotNull(value);
        setting.fourthSetting = (short) ((Number) value).intValue();
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender sender = CommandSender.instance;
        Intrinsics.checkNotNull(sender);
        sender.sendCommand(setting);
    }

    public final void sendThrottle(int throttle) {
        CommandMessage command = new CommandMessage(1);
        // The cast to short keeps only the low 16 bits, so 40000 would be sent as -25536.
        command.payload = (short) throttle;
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender sender = CommandSender.instance;
        Intrinsics.checkNotNull(sender);
        sender.sendCommand(command);
    }

    /**
     * Clamps to 1 to 10, so 0 becomes 1 and 12 becomes 10, then resends every setting.
     */
    public final void setLowSpeed(int value) {
        if (value < 1) {
            value = 1;
        } else if (value > 10) {
            value = 10;
        }

        lowSpeed.setValue(value);
        sendConfig();
    }

    /**
     * Clamps to 1 to 5 before storing and resending.
     */
    public final void setNeutralBrake(int value) {
        if (value < 1) {
            value = 1;
        } else if (value > 5) {
            value = 5;
        }

        neutralBrake.setValue(value);
        sendConfig();
    }

    /**
     * Clamps to 10 to 100, so 5 becomes 10, before storing and resending.
     */
    public final void setPunch(int value) {
        if (value < 10) {
            value = 10;
        } else if (value > 100) {
            value = 100;
        }

        punch.setValue(value);
        sendConfig();
    }
}
