/*
 * Handles the response that names the firmware file to fetch. It reads "firmwareUrl" from the JSON
 * body and queues a request for that link on the shared AppConfig.requestQueue. A
 * FirmwareFileCallback handles that request's results, so the bytes it returns go on to be saved.
 * A failed URL request calls the fragment's onUpdateFailed. A body that is not JSON, or that lacks
 * "firmwareUrl", rethrows the JSONException unchecked.
 */
package app.firmware;

import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareUpdatingFragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.RcLogger;
import app.config.AppConfig;
import app.network.HttpRequest;
import app.network.RequestError;
import app.network.ResponseCallback;
import app.network.ResponseListener;
import kotlin.jvm.internal.Intrinsics;

public final class FirmwareUrlCallback implements ResponseCallback {

    public final UpdateFirmwareUpdatingFragment fragment;

    public FirmwareUrlCallback(UpdateFirmwareUpdatingFragment fragment) {
         this.fragment = fragment;
    }


    @Override
    public void onSuccess(Object result) {
        try {
        String response = (String) result;
        Intrinsics.checkNotNullParameter(response, "response");

                JSONObject jObjResp= new JSONObject(response);
                String firmwareLink = jObjResp.getString("firmwareUrl");
                RcLogger.instance.logDebug("getSpecificFirmwareURL() onSuccess = " + firmwareLink);
                FirmwareFileCallback fileCallback = new FirmwareFileCallback(fragment);
                RcLogger.instance.logDebug(firmwareLink);
                // Both listeners wrap the same FirmwareFileCallback and differ only in their
                // numeric argument, so every outcome of the file request goes back to the same
                // fragment.
                HttpRequest request = new HttpRequest(0, firmwareLink, new ResponseListener(fileCallback, 1), new ResponseListener(fileCallback, 2));
                AppConfig.requestQueue.add(request);
        } catch (JSONException e) {
            // Rethrows the parse failure without a throws clause, so it escapes onSuccess
            // unchecked.
            throw sneakyThrow(e);
        }
    }


    @Override
    public void onError(RequestError error) {
        RcLogger.instance.logDebug("getSpecificFirmwareURL() onError = " + error);
        fragment.onUpdateFailed();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
