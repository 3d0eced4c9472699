package app.ui.dispatch;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.ble.CommandSender;
import app.board.BoardKind;
import app.board.CarType;
import app.board.Motor;
import app.board.MotorType;
import app.download.AppState;
import app.download.RccarPreferences;
import app.message.Message;
import app.protocol.SettingSet;
import app.protocol.SettingV2Set;
import app.racing.settings.SettingItem;

import com.evdaro.racingcar.android.ui.setting.SettingRowType;
import com.evdaro.rccar.android.R;

/**
 * Model of the settings page: the rows of the list and the car settings they show. User button
 * lives here; motor type, car type and motor are the app-wide ones in AppState.rcCar (motorType,
 * carType and motor), which the running page and the top bar follow too.
 * SettingFragment stores what the car sends and what the user picks, then calls sendSettings and
 * reloadItems.
 * <p>
 * SettingItemClickListener reads some members under a second name (settingList, motorTypeIndex,
 * userButtonIndex, temperatureUnitIndex, motors); each is the same object as the first.
 */
public final class SettingViewModel extends AndroidViewModel {
    /**
     * The rows, re-posted by every reloadItems; each emission gives the list view a new adapter.
     */
    public final MutableLiveData<SettingList> items = new MutableLiveData<>();
    public final MutableLiveData<SettingList> settingList = items;
    public final SettingList list = new SettingList();

    // The car's motor type is the app-wide AppState.rcCar.motorType, which the running page's
    // Power FOC row follows (FOC is 1): empty until the car's settings have been read.
    public final MutableLiveData<Integer> motorType = AppState.rcCar.motorType;
    public final MutableLiveData<Integer> motorTypeIndex = motorType;
    public final MutableLiveData<Integer> userButton = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> userButtonIndex = userButton;
    // 0 is Celsius, 1 Fahrenheit; it starts from the TEMPERATURE_CELSIUS preference the telemetry
    // page reads.
    public final MutableLiveData<Integer> temperatureUnit = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> temperatureUnitIndex = temperatureUnit;

    // Choices of the Motor list, by Motor.value.
    public final Motor[] motors = Motor.values();
    public final String[] motorNames = new String[motors.length];
    public final String[] userButtons;
    public final String[] temperatureUnits;

    public SettingViewModel(Application application) {
        super(application);
        for (int i = 0; i < motors.length; i++) {
            motorNames[i] = motors[i].name();
        }
        userButtons = application.getResources().getStringArray(R.array.setting_user_button_options);
        temperatureUnits = application.getResources().getStringArray(R.array.setting_temperature_unit_options);
        RccarPreferences preferences = RccarPreferences.instance;
        if (preferences != null && !preferences.getBoolean("TEMPERATURE_CELSIUS", true)) {
            temperatureUnit.setValue(1);
        }
    }

    /**
     * Writes motor type, car type and user button to the car: SETTING_V2_SET with the motor as
     * well for the boards that speak the V2 messages, else SETTING_SET.
     */
    public final void sendSettings() {
        BoardKind board = AppState.rcCar.escType.getValue();
        short carType = (short) valueOf(AppState.rcCar.carType.getValue());
        Message message;
        if (board != null && Boolean.TRUE.equals(board.advanceVer2)) {
            SettingV2Set settings = new SettingV2Set(0);
            settings.firstSetting = (short) valueOf(motorType.getValue());
            settings.secondSetting = carType;
            settings.thirdSetting = (short) valueOf(userButton.getValue());
            Motor motor = AppState.rcCar.motor.getValue();
            settings.fourthSetting = (short) (motor != null ? motor.value : 0);
            message = settings;
        } else {
            SettingSet settings = new SettingSet(0);
            settings.firstSetting = (short) valueOf(motorType.getValue());
            settings.secondSetting = carType;
            settings.thirdSetting = (short) valueOf(userButton.getValue());
            message = settings;
        }
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        CommandSender.instance.sendCommand(message);
    }

    public final void updateCarType(int carType) {
        AppState.rcCar.carType.setValue(carType);
        sendSettings();
        reloadItems();
    }

    /**
     * Rebuilds the rows from the current values and posts them. Cell names are the texts
     * SettingItemClickListener compares; section rows have no name, so a tap on one does nothing.
     * The Motor row is there only for the boards whose settings carry the motor.
     */
    public final void reloadItems() {
        BoardKind board = AppState.rcCar.escType.getValue();
        Motor motor = AppState.rcCar.motor.getValue();
        list.settings.clear();
        section(R.string.setting_section_device);
        cell("change_password", R.string.setting_change_password, "");
        cell("change_ble_name", R.string.setting_change_ble_name, "");
        section(R.string.setting_section_configuration);
        cell("motor_type", R.string.setting_motor_type, nameOf(MotorType.values(), valueOf(motorType.getValue())));
        if (board != null && Boolean.TRUE.equals(board.advanceVer2)) {
            cell("motor", R.string.setting_motor, motor != null ? motor.name() : "");
        }
        cell("car_type", R.string.setting_car_type, nameOf(CarType.values(), valueOf(AppState.rcCar.carType.getValue())));
        cell("user_button", R.string.setting_user_button, nameOf(userButtons, valueOf(userButton.getValue())));
        cell("temperature_unit", R.string.setting_temperature_unit, nameOf(temperatureUnits, valueOf(temperatureUnit.getValue())));
        section(R.string.setting_section_firmware);
        cell("update_firmware", R.string.setting_update_firmware, "");
        cell("update_firmware_rx", R.string.setting_update_firmware_rx, "");
        section(R.string.setting_section_reset);
        cell("reset_password", R.string.setting_reset_password, "");
        cell("reset_ble_name", R.string.setting_reset_ble_name, "");
        cell("reset_factory", R.string.setting_reset_factory, "");
        items.setValue(list);
    }

    private void section(int title) {
        list.settings.add(new SettingItem(SettingRowType.SETTING_SECTION, getApplication().getString(title), "", ""));
    }

    private void cell(String key, int name, String value) {
        list.settings.add(new SettingItem(SettingRowType.SETTING_CELL, key, getApplication().getString(name), value));
    }

    private static int valueOf(Integer value) {
        return value != null ? value : 0;
    }

    // The name at index, or the number itself when no choice has it.
    private static String nameOf(Object[] names, int index) {
        if (index < 0 || index >= names.length) {
            return String.valueOf(index);
        }
        return names[index] instanceof Enum ? ((Enum<?>) names[index]).name() : names[index].toString();
    }
}
