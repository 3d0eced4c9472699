/*
 * Handles taps on the settings list by matching the tapped item's display name against string
 * resources and running that item's action. Depending on the item, it opens a password, name or
 * option dialog, or launches the firmware update screen after setting a global flag that picks one
 * of two update paths. Other items send a reset command to the car over BLE and show a loading
 * dialog while the device reconnects. Several items first check the shared BLE connection and show
 * a toast when it is down. The fragment supplies view-model data, the dialogs and a tap counter
 * that drives a hidden state reset.
 */
package app.ui.dispatch

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import app.ble.BleManager as BleConnection
import app.ble.CommandSender
import app.download.AppState as AppGlobal
import app.download.RcLogger
import app.download.RccarPreferences
import app.protocol.AckMessage
import app.protocol.MiscCommandMessage
import com.evdaro.racingcar.android.ui.setting.SettingFragment
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareActivity
import com.evdaro.rccar.android.R
import ui.dialog.OptionsDialog
import ui.dialog.PasswordChangeDialog
import ui.dialog.PasswordDialog

class SettingItemClickListener(val fragment: SettingFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The item is looked up by position in the view model's current list. A missing list,
        // entry or name gives null or empty, and the tap does nothing.
        val title = fragment.viewModel.settingList.value?.settings?.get(position)?.itemName
        if (!title.isNullOrEmpty()) {
            RcLogger.instance.logError("title $title")
            // Matching uses the resolved resource text, so each branch fires only if the list's
            // item names come from these same string resources.
            if (title == fragment.getString(R.string.setting_change_password)) {
                if (BleConnection.instance == null) {
                    BleConnection.instance = BleConnection()
                }
                val connection = BleConnection.instance!!
                if (connection.isConnected) {
                    // The entered password is handled by BlePasswordCallback, which is given this
                    // fragment.
                    val dialog = PasswordDialog(true, fragment.requireActivity(), BlePasswordCallback(fragment))
                    dialog.firstInput.setText("")
                } else {
                    // selectedPosition counts taps on this item while disconnected. Taps 1 to 10
                    // show the connect prompt; taps 11 to 14 show a countdown, so tap 12 reads "3
                    // times more to refresh state". Tap 15 resets the counter to 0, clears the
                    // saved password and removes CONNECTED_UUID.
                    fragment.selectedPosition++
                    var message = "Please connect to your device first."
                    // Tapping repeatedly while disconnected clears the stored connection state
                    if (fragment.selectedPosition > 10) {
                        if (fragment.selectedPosition == 15) {
                            fragment.selectedPosition = 0
                            val preferences = RccarPreferences.instance
                            preferences!!.clearSavedPassword()
                            val editor = preferences.prefs.edit()
                            editor.remove("CONNECTED_UUID")
                            // apply() saves the removal in the background without blocking the tap
                            // handler.
                            editor.apply()
                            message = "App refresh state"
                        } else {
                            message = "${15 - fragment.selectedPosition} times more to refresh state"
                        }
                    }
                    Toast.makeText(fragment.requireActivity(), message, Toast.LENGTH_SHORT).show()
                }
            } else if (title == fragment.getString(R.string.setting_update_firmware)) {
                // Both update items open the same activity, and only this global flag tells them
                // apart: false here and true for the receiver item below. MultiTaskRunnable's
                // firmware task reads the flag to send an AckMessage over BLE instead of fetching
                // the server list.
                AppGlobal.isFirmwareUpdating = false
                val intent = Intent(fragment.requireContext(), UpdateFirmwareActivity::class.java)
                fragment.startActivity(intent)
            } else if (title == fragment.getString(R.string.setting_update_firmware_rx)) {
                AppGlobal.isFirmwareUpdating = true
                val intent = Intent(fragment.requireContext(), UpdateFirmwareActivity::class.java)
                fragment.startActivity(intent)
            } else if (title == fragment.getString(R.string.setting_motor_type)) {
                if (BleConnection.instance == null) {
                    BleConnection.instance = BleConnection()
                }
                val connection = BleConnection.instance!!
                if (connection.isConnected) {
                    // Motor types come from the connected board kind. With fewer than two there is
                    // nothing to choose, so only a toast appears. Otherwise the dialog opens at
                    // the view model's current motor-type index and reports back to the fragment.
                    val boardKind = AppGlobal.rcCar.escType.value
                    val motorTypeList = boardKind!!.motorTypeArray.map { it.name }.toTypedArray()
                    if (motorTypeList.size >= 2) {
                        val activeIndex = fragment.viewModel.motorTypeIndex.value
                        OptionsDialog("MOTOR_TYPE", "CONFIGURATION", "Please choose correct Motor Type for device", motorTypeList, activeIndex!!, fragment.requireActivity(), fragment)
                    } else {
                        Toast.makeText(fragment.requireActivity(), "This device kind has only 1 motor type.", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(fragment.requireActivity(), "Please connect to your device first.", Toast.LENGTH_SHORT).show()
                }
            } else if (title == fragment.getString(R.string.setting_motor)) {
                // A missing motor value falls back to index 0.
                val selectedMotor = AppGlobal.rcCar.motor.value?.value ?: 0
                fragment.showOptionsDialog(fragment.getString(R.string.setting_motor), fragment.viewModel.motors.map { it.name }.toTypedArray(), selectedMotor)
            } else if (title == fragment.getString(R.string.setting_car_type)) {
                if (BleConnection.instance == null) {
                    BleConnection.instance = BleConnection()
                }
                val connection = BleConnection.instance!!
                if (connection.isConnected) {
                    val boardKind = AppGlobal.rcCar.escType.value
                    // Only a list of exactly one car type is turned away. Any other size opens the
                    // dialog, with the car's current car-type value as the selected index.
                    if (boardKind!!.carTypeArray.size != 1) {
                        val carTypes = AppGlobal.rcCar.escType.value!!.carTypeArray.map { it.name }.toTypedArray()
                        val activeIndex = AppGlobal.rcCar.carType.value
                        OptionsDialog("CAR_TYPE", "CONFIGURATION", "Please choose correct Car Type for device", carTypes, activeIndex!!, fragment.requireActivity(), fragment)
                    } else {
                        Toast.makeText(fragment.requireActivity(), "This device kind has only 1 car type.", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(fragment.requireActivity(), "Please connect to your device first.", Toast.LENGTH_SHORT).show()
                }
            } else if (title == fragment.getString(R.string.setting_user_button)) {
                // userButtonIndex must already hold a value or the !! throws. The temperature item
                // below has the same precondition.
                fragment.showOptionsDialog(fragment.getString(R.string.setting_user_button), fragment.viewModel.userButtons, fragment.viewModel.userButtonIndex.value!!)
            } else if (title == fragment.getString(R.string.setting_temperature_unit)) {
                fragment.showOptionsDialog(fragment.getString(R.string.setting_temperature_unit), fragment.viewModel.temperatureUnits, fragment.viewModel.temperatureUnitIndex.value!!)
            } else if (title == fragment.getString(R.string.setting_reset_password)) {
                // The three reset items send their command without checking the BLE connection,
                // creating the shared sender if needed. MultiTaskRunnable's settings task later
                // dismisses and clears fragment.loadingDialog.
                val command = MiscCommandMessage(5)
                if (CommandSender.instance == null) {
                    CommandSender.instance = CommandSender()
                }
                CommandSender.instance!!.sendCommand(command)
                val message = fragment.getString(R.string.setting_reset_pass_wait_for_reconnect)
                fragment.showLoadingDialog("Please wait", message)
            } else if (title == fragment.getString(R.string.setting_reset_factory)) {
                val command = MiscCommandMessage(4)
                if (CommandSender.instance == null) {
                    CommandSender.instance = CommandSender()
                }
                CommandSender.instance!!.sendCommand(command)
                val message = fragment.getString(R.string.setting_reset_factory_wait_for_reconnect)
                fragment.showLoadingDialog("Please wait", message)
            } else if (title == fragment.getString(R.string.setting_reset_ble_name)) {
                val command = AckMessage(3)
                if (CommandSender.instance == null) {
                    CommandSender.instance = CommandSender()
                }
                CommandSender.instance!!.sendCommand(command)
                val message = fragment.getString(R.string.setting_reset_ble_name_wait_for_reconnect)
                fragment.showLoadingDialog("Please wait", message)
            } else if (title == fragment.getString(R.string.setting_change_ble_name)) {
                if (BleConnection.instance == null) {
                    BleConnection.instance = BleConnection()
                }
                val connection = BleConnection.instance!!
                if (connection.isConnected) {
                    // dialogShown is cleared before the name dialog is built, and the entered name
                    // is handled by BleNameCallback with this fragment.
                    fragment.dialogShown = false
                    val dialog = PasswordChangeDialog(fragment.requireActivity(), BleNameCallback(fragment))
                    dialog.input.setText("")
                } else {
                    Toast.makeText(fragment.requireActivity(), "Please connect to your device first.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
