/*
 * Lists each step and outcome of throttle calibration that CalibPopupDialog can display as a
 * popup.
 */
package ui.dialog;

public enum CalibPopupState {
    START_CALIB_POPUP,
    NOT_READY_TO_START_CALIB_POPUP,
    ZERO_SPEED_REQUEST_POPUP,
    MAX_SPEED_REQUEST_POPUP,
    MAX_BRAKE_REQUEST_POPUP,
    SAVE_PROGRESS_REQUEST_POPUP,
    CALIB_FAILED,
    CALIB_SUCCESS_SAVED_PROGRESS,
    CALIB_SUCCESS_NOT_SAVED_PROGRESS,
}
