package app.transport;

import com.polidea.rxandroidble2.exceptions.BleScanException;

import com.polidea.rxandroidble2.scan.ScanResult;

/**
 * The scan's callbacks: a result, a reconnect to the saved device, an error and the scan's stop.
 */
public interface ScanListener {
    void onReconnect(String deviceName);
    void onScanError(BleScanException error);
    void onScanStopped();
    void onScanResult(ScanResult result);
}
