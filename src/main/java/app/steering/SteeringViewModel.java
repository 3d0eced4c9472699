/*
 * On creation it sends a CommandMessage built with 5 and payload 0xA4 through the shared
 * CommandSender. It then seeds speed 0, angle 0, steer mode 1 and gear 1 and builds labels for
 * speed levels 1 to 4 and steer modes 1 to 3. setSteeringAngle clamps an angle, stores it and
 * calls sendConfig. sendConfig packs angle, steer mode and gear into a SettingSet, logs it and
 * sends it.
 */
package app.steering;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.ble.CommandSender;
import app.download.RcLogger;
import app.protocol.CommandMessage;
import app.protocol.SettingSet;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.util.LabelFormatter;

/**
 * Holds steering state in MutableLiveData values and sends it through the shared CommandSender.
 */
public final class SteeringViewModel extends ViewModel {
    public final MutableLiveData<Integer> gearIndex;
    public final List<String> speedLabels;
    public final MutableLiveData<Integer> speedLevel;
    public final MutableLiveData<Float> steeringAngle;
    public final MutableLiveData<Integer> steerModeIndex;
    public final List<String> steerModeLabels;

    public SteeringViewModel() {
        CommandMessage commandMessage = new CommandMessage(5);
        commandMessage.payload = 0xA4;
        // The sender is created here only if no caller has made it yet, so every send goes through
        // one instance.
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender commandSender = CommandSender.instance;
        Intrinsics.checkNotNull(commandSender);
        commandSender.sendCommand(commandMessage);
        MutableLiveData<Integer> speed = new MutableLiveData<>();
        speed.setValue(0);
        this.speedLevel = speed;
        MutableLiveData<Float> angle = new MutableLiveData<>();
        angle.setValue(0f);
        this.steeringAngle = angle;
        int[] speedLevels = {1, 2, 3, 4};
        ArrayList speedLabelList = new ArrayList(4);
        // Labels are added in the order of the level array, so speedLabels index 0 holds the label
        // for level 1.
        for (int i = 0; i < 4; i++) {
            speedLabelList.add(LabelFormatter.speedLabel(speedLevels[i]));
        }
        this.speedLabels = speedLabelList;
        MutableLiveData<Integer> steerMode = new MutableLiveData<>();
        steerMode.setValue(1);
        this.steerModeIndex = steerMode;
        int[] steerModes = {1, 2, 3};
        ArrayList steerModeLabelList = new ArrayList(3);
        for (int i2 = 0; i2 < 3; i2++) {
            steerModeLabelList.add(LabelFormatter.steerModeLabel(steerModes[i2]));
        }
        this.steerModeLabels = steerModeLabelList;
        MutableLiveData<Integer> gear = new MutableLiveData<>();
        gear.setValue(1);
        this.gearIndex = gear;
    }

    public final void sendConfig() {
        SettingSet settingSet = new SettingSet(1);
        Object angleValue = this.steeringAngle.getValue();
        Intrinsics.checkNotNull(angleValue);
        // Angles are offset by 300, so the clamped range -300..300 maps to 0..600. The
        // float-to-int cast truncates toward zero, so 12.7 becomes 312 and -0.5 becomes 299.
        settingSet.firstSetting = (short) (int) (((Number) angleValue).floatValue() + 300.0f);
        Object steerModeValue = this.steerModeIndex.getValue();
        Intrinsics.checkNotNull(steerModeValue);
        // speedLevel is not part of the SettingSet; only angle, steer mode and gear are packed.
        settingSet.secondSetting = (short) ((Number) steerModeValue).intValue();
        Object gearValue = this.gearIndex.getValue();
        Intrinsics.checkNotNull(gearValue);
        settingSet.thirdSetting = (short) ((Number) gearValue).intValue();
        // The set is logged before it is handed to the sender.
        RcLogger.instance.logDebug(settingSet.toString());
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender commandSender = CommandSender.instance;
        Intrinsics.checkNotNull(commandSender);
        commandSender.sendCommand(settingSet);
    }

    public final void setSteeringAngle(float f) {
        // Clamping happens before the LiveData update, so observers and the sent SettingSet never
        // see a value outside -300..300; for example, 305 becomes 300.
        if (f < -300.0f) {
            f = -300.0f;
        } else if (f > 300.0f) {
            f = 300.0f;
        }
        // LiveData requires setValue on the main thread, and each call here also triggers a full
        // sendConfig.
        this.steeringAngle.setValue(f);
        sendConfig();
    }
}
