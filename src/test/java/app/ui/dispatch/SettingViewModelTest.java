/*
 * Exercises SettingViewModel against the simulated car paired as a chosen board kind, then builds
 * its rows without a car. A V2 board gets the four-byte settings group "55:4" and a V1 board the
 * three-byte group "55:3"; the board kind is read from the shared AppState.rcCar, which the model
 * also reads for the car type. The row test sets that shared state directly and checks the names
 * and values SettingAdapter shows.
 */
package app.ui.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.CarLink.await;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.board.BoardKind;
import app.download.AppState;
import app.protocol.SettingV2Data;
import app.racing.settings.SettingItem;

import car.SimulatedCar;

import com.evdaro.racingcar.android.ui.setting.SettingRowType;
import com.evdaro.rccar.android.R;

import testutil.CarLink;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings list model: what it writes to the car and the rows it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingViewModelTest {
    /**
     * The model and the string lookups use Robolectric's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private CarLink link;

    @After
    public void tearDown() {
        // The row test never pairs, so link can be null here.
        if (link != null) {
            link.stop();
        }
    }

    private SettingViewModel pairedModel(BoardKind board) {
        link = new CarLink();
        // The board code is set before pairing, so the car reports this kind while pairing.
        link.car.boardId = board.code;
        link.pair();
        // Waits until the shared state reports this board before creating the model, since the
        // board decides whether V1 or V2 settings are sent.
        await("board kind", () -> AppState.rcCar.escType.getValue() == board);
        return new SettingViewModel(app);
    }

    @Test
    public void carTypeChoiceReachesTheV2CarWithTheOtherSettings() {
        SettingViewModel model = pairedModel(BoardKind.LIZARD_1_10);
        SimulatedCar car = link.car;
        // The motor type value 1 and the user button 3 are sent together with the new car type.
        model.motorType.setValue(1);
        model.userButton.setValue(3);
        model.updateCarType(0);
        // Once the car handles SETTING_V2_SET, its carType becomes 0; the group holds 1, car type
        // 0, user button 3 and the car's own motor value.
        await("SETTING_V2_SET", () -> car.carType == 0);
        assertArrayEquals(new byte[]{1, 0, 3, (byte) car.motor}, car.groups.get("55:4"));
        // the car answers with its settings, and the list shows the new car type
        await("SETTING_V2_DATA", () -> link.last(SettingV2Data.class) != null);
        assertEquals(0, link.last(SettingV2Data.class).carType);
        assertEquals("RACING_DRIFT", row(model, app.getString(R.string.setting_car_type)).itemValue);
    }

    @Test
    public void aV1BoardGetsTheThreeValueSettings() {
        // ESC_SENSORED is a V1 board, and its car type is read from the shared state rather than
        // the model.
        SettingViewModel model = pairedModel(BoardKind.ESC_SENSORED);
        SimulatedCar car = link.car;
        model.userButton.setValue(4);
        AppState.rcCar.carType.setValue(1);
        model.sendSettings();
        // Waits until the user button 4 is the third byte, with car type 1 second.
        await("SETTING_SET", () -> car.groups.get("55:3")[2] == 4);
        assertArrayEquals(new byte[]{0, 1, 4}, car.groups.get("55:3"));
    }

    @Test
    public void rowsCarryTheTitlesTheClickListenerComparesAndTheValuesAsNames() {
        // The model is created before the shared state is replaced, so reloadItems is needed to
        // build rows from the new board, car type and temperature unit.
        SettingViewModel model = new SettingViewModel(app);
        AppState.rcCar = new app.racing.settings.RacingSettingsViewModel();
        AppState.rcCar.escType.setValue(BoardKind.ESC_SENSORED);
        AppState.rcCar.carType.setValue(1);
        model.temperatureUnit.setValue(1);
        model.reloadItems();
        List<String> names = new ArrayList<>();
        // Cell rows are gathered by name, and every other row must have an empty name.
        for (SettingItem item : model.settingList.getValue().settings) {
            if (item.rowType == SettingRowType.SETTING_CELL) {
                names.add(item.itemName);
            } else {
                assertEquals("", item.itemName);
            }
        }
        // Each title must appear among the cell names.
        int[] titles = {R.string.setting_change_password, R.string.setting_change_ble_name, R.string.setting_motor_type,
                R.string.setting_car_type, R.string.setting_user_button, R.string.setting_temperature_unit,
                R.string.setting_update_firmware, R.string.setting_update_firmware_rx, R.string.setting_reset_password,
                R.string.setting_reset_ble_name, R.string.setting_reset_factory};
        for (int title : titles) {
            assertTrue(app.getString(title), names.contains(app.getString(title)));
        }
        // a V1 board has no Motor row
        assertFalse(names.contains(app.getString(R.string.setting_motor)));
        // Car type 1 is shown as CRAWLER, and temperature unit 1 as the second entry of
        // temperatureUnits.
        assertEquals("CRAWLER", row(model, app.getString(R.string.setting_car_type)).itemValue);
        assertEquals(model.temperatureUnits[1], row(model, app.getString(R.string.setting_temperature_unit)).itemValue);

        // the adapter shows sections by their title and cells by name and value
        SettingAdapter adapter = new SettingAdapter(app, R.layout.cell_items_setting, R.layout.cell_header_items_setting,
                model.items.getValue().settings);
        // The adapter is built on model.items; position 0 is the device section header.
        FrameLayout parent = new FrameLayout(app);
        TextView section = adapter.getView(0, null, parent).findViewById(R.id.settingSectionTitle);
        assertEquals(app.getString(R.string.setting_section_device), section.getText().toString());
        // The car type row's position comes from row(), and its value view shows the name, not the
        // number.
        int carTypeRow = model.items.getValue().settings.indexOf(row(model, app.getString(R.string.setting_car_type)));
        TextView value = adapter.getView(carTypeRow, null, parent).findViewById(R.id.settingValue);
        assertEquals("CRAWLER", value.getText().toString());
    }

    /**
     * Returns the first row with the given name and fails with that name when no row has it.
     */
    private static SettingItem row(SettingViewModel model, String name) {
        for (SettingItem item : model.settingList.getValue().settings) {
            if (name.equals(item.itemName)) {
                return item;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
