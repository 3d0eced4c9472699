package mainactions;

import android.widget.Toast;

import app.scan.AddBluetoothFragment;
import app.update.ScanErrorMessages;

import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.racingcar.android.ui.scanble.ScanBLEFragment;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanResult;

/**
 * Hands a scan callback to the scan page on the UI thread: an error shows its message, a result
 * joins both device lists (the slots and the full list).
 */
public final class ScanCallbackRunnable implements Runnable {
    public final MainActivity activity;
    public final BleScanException error;
    public final ScanResult result;

    public ScanCallbackRunnable(MainActivity activity, BleScanException error) {
        this.activity = activity;
        this.error = error;
        this.result = null;
    }

    public ScanCallbackRunnable(MainActivity activity, ScanResult result) {
        this.activity = activity;
        this.error = null;
        this.result = result;
    }

    @Override
    public void run() {
        if (error != null) {
            // A reason without its own text gets the catch-all one.
            Integer messageId = ScanErrorMessages.errorMessages.get(error.getReason());
            if (messageId == null) {
                messageId = ScanErrorMessages.errorMessages.get(Integer.MAX_VALUE);
            }
            Toast.makeText(activity, activity.getString(messageId), Toast.LENGTH_SHORT).show();
            return;
        }
        ScanBLEFragment scanFragment = activity.getScanBLEFragment();
        if (scanFragment != null && scanFragment.deviceAdapter != null) {
            scanFragment.deviceAdapter.addOrUpdateDevice(result);
        }
        AddBluetoothFragment listFragment = activity.getBleScanChildFragment();
        if (listFragment != null && listFragment.adapter != null) {
            listFragment.adapter.addOrUpdateDevice(result);
        }
    }
}
