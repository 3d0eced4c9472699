package logging;

import androidx.lifecycle.LiveData;

import app.download.RcLogger;

public final class ValueChangeLogger {
    private ValueChangeLogger() {
    }

    /** Logs "<builder's text><old value><separator><new value>", the old value read from the holder. */
    public static void logChange(LiveData<?> holder, StringBuilder builder, String separator, Object newValue, RcLogger logger) {
        builder.append(holder.getValue());
        builder.append(separator);
        builder.append(newValue);
        logger.logDebug(builder.toString());
    }
}
