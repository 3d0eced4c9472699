/*
 * Logs the message with the new value appended at debug level, then asks the fragment to pause
 * data, in that order.
 */
package advance.callbacks;

import app.download.RcLogger;

import com.evdaro.racingcar.android.ui.advance.AdvanceFragment;

public final class ValueChangeHandler {
    public static void notifyValueChanged(int value, String message, RcLogger logger, AdvanceFragment fragment) {
        logger.logDebug(message + value);
        fragment.pauseDataForDelay();
    }
}
