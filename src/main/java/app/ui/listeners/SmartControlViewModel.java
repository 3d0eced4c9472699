/*
 * Holds the smart-control screen's state as LiveData (steering, throttle, sensor and joystick
 * flags, seek progress and telemetry readings) with fixed starting values. The listeners in this
 * package read and write these fields, and the fragment's observers react to them. Building an
 * instance also sends one command through the shared CommandSender, so each new view model causes
 * a send.
 */
package app.ui.listeners;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.ble.CommandSender;
import app.protocol.CommandMessage;

import kotlin.jvm.internal.Intrinsics;

public final class SmartControlViewModel extends ViewModel {
    /**
     * Starts at 1000, the centre that SmartControlListener's steering mapping moves away from.
     */
    public final MutableLiveData<Integer> steeringPwm;
    /**
     * Starts at 500, which is the 1000 centre after SmartControlListener halves the throttle
     * value.
     */
    public final MutableLiveData<Integer> throttlePwm;
    public final MutableLiveData<Boolean> sensorEnabled;
    public final MutableLiveData<Integer> seekProgress;
    /**
     * Starts false. JoystickToggleListener treats true as sensor mode, so the screen opens in
     * joystick mode.
     */
    public final MutableLiveData<Boolean> joystickActive;
    /**
     * The rpm, temperature and voltage readings start at zero until new values are posted.
     */
    public final MutableLiveData<Integer> rpm;
    public final MutableLiveData<Float> temperature;
    public final MutableLiveData<Float> voltage;
    /**
     * Starts at 100 and is rendered by TelemetryTextObserver mode 5.
     */
    public final MutableLiveData<Integer> maxRpm;

    public SmartControlViewModel() {
        MutableLiveData<Integer> steeringPwmLive = new MutableLiveData<>();
        steeringPwmLive.setValue(1000); // Default value
        steeringPwm = steeringPwmLive;

        MutableLiveData<Integer> throttlePwmLive = new MutableLiveData<>();
        throttlePwmLive.setValue(500); // Default value
        throttlePwm = throttlePwmLive;

        MutableLiveData<Boolean> sensorEnabledLive = new MutableLiveData<>();
        sensorEnabledLive.setValue(true); // Default value
        sensorEnabled = sensorEnabledLive;

        MutableLiveData<Integer> seekProgressLive = new MutableLiveData<>();
        seekProgressLive.setValue(100);
        seekProgress = seekProgressLive;

        MutableLiveData unusedLiveData = new MutableLiveData<>();
        unusedLiveData.setValue(false);

        MutableLiveData<Boolean> joystickActiveLive = new MutableLiveData<>();
        joystickActiveLive.setValue(false);
        joystickActive = joystickActiveLive;

        MutableLiveData<Integer> rpmLive = new MutableLiveData<>();
        rpmLive.setValue(0);
        rpm = rpmLive;

        MutableLiveData<Float> temperatureLive = new MutableLiveData<>();
        temperatureLive.setValue(0.0f);
        temperature = temperatureLive;

        MutableLiveData<Float> voltageLive = new MutableLiveData<>();
        voltageLive.setValue(0.0f);
        voltage = voltageLive;

        MutableLiveData<Integer> maxRpmLive = new MutableLiveData<>();
        maxRpmLive.setValue(100);
        maxRpm = maxRpmLive;

        // The command is built only after every LiveData field is set, so the view model is fully
        // initialised before anything is sent.
        CommandMessage carTelemetryCommand = new CommandMessage(5);
        carTelemetryCommand.payload = 167;

        // Reuses the shared CommandSender, creating and storing one first if none exists, so
        // the send below always has a sender.
        CommandSender commandSender = CommandSender.instance;
        if (commandSender == null) {
            CommandSender b = new CommandSender();
            CommandSender.instance = b;
        }

        commandSender = CommandSender.instance;
        Intrinsics.checkNotNull(commandSender);
        commandSender.sendCommand(carTelemetryCommand);
    }
}
