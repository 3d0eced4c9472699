package com.evdaro.racingcar.android.ui.updatefw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import app.ble.FirmwareUpdater;
import app.download.AppState;
import app.download.AppUtils;
import app.firmware.FirmwareUrlCallback;
import app.firmware.UpdatingUiTask;
import app.network.HttpClient;
import app.racing.settings.FirmwareInfo;
import com.evdaro.rccar.android.R;
import ui.binding.UpdateFirmwareUpdatingBinding;

/**
 * The updating page: asks the firmware server where the chosen firmware is, fetches it (then
 * FirmwareDownloadCompletedListener uploads it to the car) and shows the progress ring and the
 * status. The outcome comes back through FirmwareUpdater's listener when the link closes:
 * onStarted on success, onCompleted on failure, onByteSent when the car refused a block.
 */
public class UpdateFirmwareUpdatingFragment extends Fragment implements FirmwareUpdater.UpdateListener {
    public UpdateFirmwareUpdatingBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_update_firmware_updating, container, false);
        binding = new UpdateFirmwareUpdatingBinding((LinearLayout) root,
                ViewBindings.findChildViewById(root, R.id.progressView),
                ViewBindings.findChildViewById(root, R.id.statusText));
        new UpdatingUiTask(this, 6).run();
        // the rx path updates the receiver, under the key it reported; else the connected car
        String deviceId = AppState.isFirmwareUpdating && AppState.receiverInfo != null
                ? AppState.receiverInfo.getFirst() : AppState.rcCar.name;
        FirmwareInfo firmware = AppState.rcCar.firmwareInfo.getValue();
        HttpClient.get(AppUtils.getSpecificFirmwareUrl(deviceId, firmware.firmware), new FirmwareUrlCallback(this));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FirmwareUpdater updater = FirmwareUpdater.instance;
        if (updater != null && updater.listener == this) {
            updater.listener = null;
        }
    }

    /** Shows the failure dialog. */
    public void onUpdateFailed() {
        show(0);
    }

    /** The link closed after the car confirmed the whole image. */
    @Override
    public void onStarted() {
        show(2);
    }

    /** The link closed before the car confirmed the image. */
    @Override
    public void onCompleted() {
        show(1);
    }

    /** The car refused a block (NAK or CAN): the update has failed, the link closes next. */
    @Override
    public void onByteSent(byte data) {
        // the failure is told here; the coming disconnect must not tell it again
        FirmwareUpdater.instance.listener = null;
        show(5);
    }

    @Override
    public void onProgress(int progress) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> binding.progressView.setValue(progress));
        }
    }

    @Override
    public void onFinished() {
    }

    // The updater calls from the Bluetooth threads: the page changes on the main thread.
    private void show(int kind) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UpdatingUiTask(this, kind));
        }
    }
}
