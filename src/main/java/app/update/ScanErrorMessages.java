/*
 * Maps scan error codes to message string resource ids, built once when the class loads. Codes 0
 * through 9 each have a message, and Integer.MAX_VALUE maps to the unknown-error text. A lookup
 * with any other code returns null, so callers must supply their own fallback. Entries are copied
 * into a LinkedHashMap in array order, so iteration runs 2, 1, 3 and so on, not in numeric order.
 */
package app.update;

import com.evdaro.rccar.android.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ScanErrorMessages {
    public static final Map<Integer, Integer> errorMessages;

    static {
        // Scan error code -> message string resource
        kotlin.Pair[] pairs = new kotlin.Pair[11];
        pairs[0] = new kotlin.Pair<>(2, R.string.error_bluetooth_not_available);
        pairs[1] = new kotlin.Pair<>(1, R.string.error_bluetooth_disabled);
        pairs[2] = new kotlin.Pair<>(3, R.string.error_location_permission_missing);
        pairs[3] = new kotlin.Pair<>(4, R.string.error_location_services_disabled);
        pairs[4] = new kotlin.Pair<>(5, R.string.error_scan_failed_already_started);
        pairs[5] = new kotlin.Pair<>(6, R.string.error_scan_failed_application_registration_failed);
        pairs[6] = new kotlin.Pair<>(8, R.string.error_scan_failed_feature_unsupported);
        pairs[7] = new kotlin.Pair<>(7, R.string.error_scan_failed_internal_error);
        pairs[8] = new kotlin.Pair<>(9, R.string.error_scan_failed_out_of_hardware_resources);
        pairs[9] = new kotlin.Pair<>(0, R.string.error_bluetooth_cannot_start);
        pairs[10] = new kotlin.Pair<>(Integer.MAX_VALUE, R.string.error_unknown_error);
        Intrinsics.checkNotNullParameter(pairs, "pairs");
        // Sized with mapCapacity for 11 entries, so filling the map does not trigger a resize.
        Map map = new LinkedHashMap<>(MapsKt.mapCapacity(11));
        Intrinsics.checkNotNullParameter(pairs, "$this$toMap");
        Intrinsics.checkNotNullParameter(map, "destination");
        Intrinsics.checkNotNullParameter(map, "$this$putAll");
        Intrinsics.checkNotNullParameter(pairs, "pairs");
        // All eleven keys are distinct, so no put overwrites another; a repeated key would keep
        // its later value at the earlier position.
        for (int i = 0; i < 11; i++) {
            kotlin.Pair pair = pairs[i];
            map.put(pair.getFirst(), pair.getSecond());
        }
        errorMessages = map;
    }
}
