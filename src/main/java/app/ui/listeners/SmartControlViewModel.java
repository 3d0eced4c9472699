package app.ui.listeners;

import androidx.lifecycle.q_2;
import androidx.lifecycle.y_2;

import app.ble.BleCommandSender;
import app.protocol.CommandMessage;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the smart control screen's values. Steering starts at centre 1000, throttle at 500 (its
 * centre after halving), the sensor on, the joystick inactive, and telemetry at zero.
 */
public final class SmartControlViewModel extends y_2 {
    public final q_2<Integer> steeringPwm;
    public final q_2<Integer> throttlePwm;
    public final q_2<Boolean> sensorEnabled;
    public final q_2<Integer> seekProgress;
    public final q_2<Boolean> joystickActive;
    public final q_2<Integer> rpm;
    public final q_2<Float> temperature;
    public final q_2<Float> voltage;
    public final q_2<Integer> maxRpm;

    public SmartControlViewModel() {
        q_2<Integer> liveData8 = new q_2<>();
        liveData8.j(1000); // Default value
        steeringPwm = liveData8;

        q_2<Integer> liveData7 = new q_2<>();
        liveData7.j(500); // Default value
        throttlePwm = liveData7;

        q_2<Boolean> liveData6 = new q_2<>();
        liveData6.j(true); // Default value
        sensorEnabled = liveData6;

        q_2<Integer> liveData5 = new q_2<>();
        liveData5.j(100);
        seekProgress = liveData5;

        q_2 unusedLiveData = new q_2<>();
        unusedLiveData.j(false);

        q_2<Boolean> liveData4 = new q_2<>();
        liveData4.j(false);
        joystickActive = liveData4;

        q_2<Integer> liveData3 = new q_2<>();
        liveData3.j(0);
        rpm = liveData3;

        q_2<Float> liveData2 = new q_2<>();
        liveData2.j(0.0f);
        temperature = liveData2;

        q_2<Float> liveData = new q_2<>();
        liveData.j(0.0f);
        voltage = liveData;

        q_2<Integer> liveData1 = new q_2<>();
        liveData1.j(100);
        maxRpm = liveData1;

        // Every new view model sends this command once as it is built.
        CommandMessage carTelemetryCommand = new CommandMessage(5);
        carTelemetryCommand.payload = 167;

        // Reuses the shared BleCommandSender, creating and storing one first if none exists, so
        // the send below always has a sender.
        BleCommandSender bleCommandSender = BleCommandSender.instance;
        if (bleCommandSender == null) {
            BleCommandSender b = new BleCommandSender();
            BleCommandSender.instance = b;
        }

        bleCommandSender = BleCommandSender.instance;
        Intrinsics.checkNotNull(bleCommandSender);
        bleCommandSender.sendCommand(carTelemetryCommand);
    }
}
