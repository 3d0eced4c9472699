/*
 * Takes the downloaded firmware image bytes, wraps them in an in-memory stream and starts a
 * DownloadTask that saves them with the "bin" extension. A FirmwareDownloadCompletedListener
 * reports back to the updating fragment when the task completes. A failed request only logs the
 * error message and calls the fragment's onUpdateFailed.
 */
package app.firmware;

import app.download.DownloadTask;
import app.download.RcLogger;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareUpdatingFragment;

import java.io.ByteArrayInputStream;

import app.network.RequestError;
import app.network.ResponseCallback;
import kotlin.jvm.internal.Intrinsics;

public final class FirmwareFileCallback implements ResponseCallback<byte[]> {

    public final UpdateFirmwareUpdatingFragment fragment;

    public FirmwareFileCallback(UpdateFirmwareUpdatingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(byte[] response) {
        Intrinsics.checkNotNullParameter(response, "response");
        RcLogger.instance.logDebug("downloadFirmwareFile() onSuccess");
        RcLogger.instance.logDebug("onSaveFile() response.size: " + response.length);
        ByteArrayInputStream input = new ByteArrayInputStream(response);



        // The byte count passed is the whole response length, so an empty body starts a task with
        // size zero.
        DownloadTask downloadTask = new DownloadTask(fragment.requireContext(), input, response.length, "bin", new FirmwareDownloadCompletedListener(fragment));
        String[] params = new String[]{""};
        // The image reaches the task through its constructor; the single empty string is the only
        // execute parameter.
        downloadTask.execute(params);

    }


    @Override
    public void onError(RequestError error) {
        RcLogger.instance.logError(Intrinsics.stringPlus("downloadFirmwareFile() error ", error.message));
        fragment.onUpdateFailed();
    }


}
