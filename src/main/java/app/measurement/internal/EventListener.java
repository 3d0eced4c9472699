/*
 * Callback that receives a named event with its origin, data bundle and timestamp.
 */
package app.measurement.internal;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String name, String origin, Bundle data, long timestamp);
}
