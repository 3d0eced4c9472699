package app.transport;

import com.polidea.rxandroidble2.exceptions.BleScanException;

import com.polidea.rxandroidble2.scan.ScanResult;

/**
 * One callback per message kind: text, status, reset and scan frame.
 */
public interface MessageHandler {
    void onText(String message);
    void onStatus(BleScanException status);
    void onReset();
    void onFrame(ScanResult frame);
}
