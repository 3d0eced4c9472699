/*
 * Handles the server's firmware-list response for the info fragment. When the JSON "code" is
 * "00000", it fills the shared AppState.rcCar model with the firmware list, the selected firmware,
 * the reset-password flag and a car info string. It then switches the fragment to the no-updates
 * or update-available state. Any other code, or a request error, shows the server error dialog. A
 * body that is not a JSON object, or that lacks "code", rethrows the JSONException unchecked.
 */
package app.firmware;

import app.download.AppState;
import app.download.RcLogger;
import app.network.RequestError;
import app.network.ResponseCallback;
import app.racing.settings.FirmwareInfo;
import app.racing.settings.RacingSettingsViewModel;
import app.update.UpdateMode;
import com.evdaro.racingcar.android.ui.updatefw.FirmwareUpdateState;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareInfoFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FirmwareListCallback implements ResponseCallback {

    public final UpdateFirmwareInfoFragment fragment;

    public FirmwareListCallback( UpdateFirmwareInfoFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(Object result) {
        try {
        String response = (String) result;
        Intrinsics.checkNotNullParameter(response, "response");
        JSONObject jObjResp= new JSONObject(response);
        if(Intrinsics.areEqual(jObjResp.getString("code"), "00000")){
            // This runs before the list is replaced, so the size checked is that of the previous
            // list.
            if(AppState.rcCar.firmwareList.size()> 0)fragment. binding.firmwareSpinner.getSpinnerAdapter().notifyItemSelected(0);
            RacingSettingsViewModel model = AppState.rcCar;
            ArrayList<FirmwareInfo> firmwareList = new ArrayList<>();
            // A bad entry in "firmwares" stops parsing at that entry, and the entries read before
            // it are still used. A missing "description" becomes an empty string through
            // optString.
            try {
                JSONArray firmwares = new JSONObject(response).getJSONArray("firmwares");
                for (int i = 0; i < firmwares.length(); i++) {
                    JSONObject firmware = firmwares.getJSONObject(i);
                    String name = firmware.getString("name");
                    String description = firmware.optString("description");
                    firmwareList.add(new FirmwareInfo(name, description));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RcLogger.instance.logDebug("getNewFirmwareList: model:" + firmwareList.toString() );
            // The model's list is replaced as a whole, and the selection is then taken from
            // lastFirmware() on the new list.
            model.firmwareList = firmwareList;
            model.firmwareInfo.setValue(model.lastFirmware());

            JSONObject existingDevice = jObjResp.optJSONObject("existingDevice");
            // optBoolean yields false for a missing key, so the flag is null only when
            // "existingDevice" is absent. Otherwise it always overwrites resetPasswordActive.
            Boolean resetActive = existingDevice == null ? null : existingDevice.optBoolean("resetPasswordActive");
            if (resetActive!=null){
                AppState.rcCar.resetPasswordActive = resetActive;
            }

            existingDevice = jObjResp.optJSONObject("existingDevice");
            JSONObject deviceModel = existingDevice == null ? null : existingDevice.optJSONObject("model");
            // optString yields "" for a missing key, so these three values are null only when
            // "existingDevice" or its "model" object is absent.
            String carName = deviceModel == null ? null : deviceModel.optString("name");

            existingDevice = jObjResp.optJSONObject("existingDevice");
            deviceModel = existingDevice == null ? null : existingDevice.optJSONObject("model");
            String carModelId = deviceModel == null ? null : deviceModel.optString("modelId");

            existingDevice = jObjResp.optJSONObject("existingDevice");
            deviceModel = existingDevice == null ? null : existingDevice.optJSONObject("model");
            String carModel = deviceModel == null ? null : deviceModel.optString("modelCode");

            if (carName != null && carModelId != null && carModel != null)   {

                RacingSettingsViewModel settings = AppState.rcCar;
                // For example, name "X", modelCode "A1" and modelId "7" give "X (A1 - 7)".
                String carinfo = carName+" ("+carModel+" - "+carModelId+")";
                settings.info = carinfo;
            }

            // A list with one entry or none means there is nothing to update to. The exception is
            // bootloader mode, where even one entry is offered as an update.
            if (AppState.rcCar.firmwareList.size() <= 1 && AppState.appMode != UpdateMode.BOOTLOADER_MODE) {
                fragment.updateStateViews(FirmwareUpdateState.NO_UPDATES_AVAILABLE);
            } else {
                fragment.updateStateViews(FirmwareUpdateState.UPDATE_AVAILABLE);
            }

        } else {UpdateFirmwareInfoFragment.showServerErrorDialog(fragment);}
        } catch (JSONException e) {
            // Rethrows the parse failure without a throws clause, so it escapes onSuccess
            // unchecked.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onError(RequestError error) {
        RcLogger.instance.logError(Intrinsics.stringPlus("request UpdateFW error ", error.message));
        UpdateFirmwareInfoFragment.showServerErrorDialog(fragment);    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
