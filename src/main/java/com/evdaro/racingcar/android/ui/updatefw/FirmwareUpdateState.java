package com.evdaro.racingcar.android.ui.updatefw;

/**
 * What the firmware info page shows: no link to the car, no internet, no receiver key (rx path),
 * the list being fetched, a firmware to install, or nothing newer than the car's.
 */
public enum FirmwareUpdateState {
    NOT_CONNECTED,
    NO_WIFI,
    NO_RX_KEY,
    CHECKING,
    UPDATE_AVAILABLE,
    NO_UPDATES_AVAILABLE
}
