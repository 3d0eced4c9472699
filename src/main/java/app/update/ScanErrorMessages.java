package app.update;

import com.evdaro.rccar.android.R;

import java.util.LinkedHashMap;
import java.util.Map;

import w8.f_2;

/**
 * Maps a scan error code to a string resource id, built once when the class is first used.
 */
public final class ScanErrorMessages {
    public static final Map<Integer, Integer> errorMessages;

    static {
        // Scan error code -> message string resource
        g9.c_2[] pairs = new g9.c_2[11];
        pairs[0] = new g9.c_2<>(2, R.string.error_bluetooth_not_available);
        pairs[1] = new g9.c_2<>(1, R.string.error_bluetooth_disabled);
        pairs[2] = new g9.c_2<>(3, R.string.error_location_permission_missing);
        pairs[3] = new g9.c_2<>(4, R.string.error_location_services_disabled);
        pairs[4] = new g9.c_2<>(5, R.string.error_scan_failed_already_started);
        pairs[5] = new g9.c_2<>(6, R.string.error_scan_failed_application_registration_failed);
        pairs[6] = new g9.c_2<>(8, R.string.error_scan_failed_feature_unsupported);
        pairs[7] = new g9.c_2<>(7, R.string.error_scan_failed_internal_error);
        pairs[8] = new g9.c_2<>(9, R.string.error_scan_failed_out_of_hardware_resources);
        pairs[9] = new g9.c_2<>(0, R.string.error_bluetooth_cannot_start);
        // Integer.MAX_VALUE is the catch-all key for an unrecognised error.
        pairs[10] = new g9.c_2<>(Integer.MAX_VALUE, R.string.error_unknown_error);
        t.e_2.h(pairs, "pairs");
        // LinkedHashMap keeps insertion order, so iteration follows the pairs array (2, 1, 3,
        // ...), not numeric code order.
        Map map = new LinkedHashMap<>(f_2.e(11));
        t.e_2.h(pairs, "$this$toMap");
        t.e_2.h(map, "destination");
        t.e_2.h(map, "$this$putAll");
        t.e_2.h(pairs, "pairs");
        // The bound must stay equal to the array size of 11, or entries are skipped or the loop
        // overruns.
        for (int i = 0; i < 11; i++) {
            g9.c_2 pair = pairs[i];
            // A repeated code would let the later pair overwrite the earlier message.
            map.put(pair.k, pair.l);
        }
        errorMessages = map;
    }
}
