package app.transport;

import status.StatusInfo;

import scan.BleScanResult;

/**
 * One callback per message kind: text, status, reset and scan frame.
 */
public interface MessageHandler {
    void onText(String message);
    void onStatus(StatusInfo status);
    void onReset();
    void onFrame(BleScanResult frame);
}
