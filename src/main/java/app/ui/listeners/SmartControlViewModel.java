package app.ui.listeners;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.ble.CommandSender;
import app.protocol.CommandMessage;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the smart control screen's values. Steering starts at centre 1000, throttle at 500 (its
 * centre after halving), the sensor on, the joystick inactive, and telemetry at zero.
 */
public final class SmartControlViewModel extends ViewModel {
    public final MutableLiveData<Integer> steeringPwm;
    public final MutableLiveData<Integer> throttlePwm;
    public final MutableLiveData<Boolean> sensorEnabled;
    public final MutableLiveData<Integer> seekProgress;
    public final MutableLiveData<Boolean> joystickActive;
    public final MutableLiveData<Integer> rpm;
    public final MutableLiveData<Float> temperature;
    public final MutableLiveData<Float> voltage;
    public final MutableLiveData<Integer> maxRpm;

    public SmartControlViewModel() {
        MutableLiveData<Integer> liveData8 = new MutableLiveData<>();
        liveData8.setValue(1000); // Default value
        steeringPwm = liveData8;

        MutableLiveData<Integer> liveData7 = new MutableLiveData<>();
        liveData7.setValue(500); // Default value
        throttlePwm = liveData7;

        MutableLiveData<Boolean> liveData6 = new MutableLiveData<>();
        liveData6.setValue(true); // Default value
        sensorEnabled = liveData6;

        MutableLiveData<Integer> liveData5 = new MutableLiveData<>();
        liveData5.setValue(100);
        seekProgress = liveData5;

        MutableLiveData unusedLiveData = new MutableLiveData<>();
        unusedLiveData.setValue(false);

        MutableLiveData<Boolean> liveData4 = new MutableLiveData<>();
        liveData4.setValue(false);
        joystickActive = liveData4;

        MutableLiveData<Integer> liveData3 = new MutableLiveData<>();
        liveData3.setValue(0);
        rpm = liveData3;

        MutableLiveData<Float> liveData2 = new MutableLiveData<>();
        liveData2.setValue(0.0f);
        temperature = liveData2;

        MutableLiveData<Float> liveData = new MutableLiveData<>();
        liveData.setValue(0.0f);
        voltage = liveData;

        MutableLiveData<Integer> liveData1 = new MutableLiveData<>();
        liveData1.setValue(100);
        maxRpm = liveData1;

        // Every new view model sends this command once as it is built.
        CommandMessage carTelemetryCommand = new CommandMessage(5);
        carTelemetryCommand.payload = 167;

        // Reuses the shared BleCommandSender, creating and storing one first if none exists, so
        // the send below always has a sender.
        CommandSender bleCommandSender = CommandSender.instance;
        if (bleCommandSender == null) {
            CommandSender b = new CommandSender();
            CommandSender.instance = b;
        }

        bleCommandSender = CommandSender.instance;
        Intrinsics.checkNotNull(bleCommandSender);
        bleCommandSender.sendCommand(carTelemetryCommand);
    }
}
