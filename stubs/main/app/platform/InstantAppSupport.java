// Stand-in for the GMS platform-version check that app.util.AppUtils and PackageHelper call under
// this name: instant apps have platform support from Android 8.0 (API 26).
package app.platform;

import android.os.Build;

public final class InstantAppSupport {
    private InstantAppSupport() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
