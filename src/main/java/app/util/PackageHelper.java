package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import app.platform.InstantAppSupport;

/**
 * Runs PackageManager queries through the context it was given.
 */
public class PackageHelper {

    public final Context context;

    /**
     * Creates a new PackageHelper for the given application context.
     *
     * @param context Any application context.
     */
    public PackageHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns an {@code ApplicationInfo} object containing information about the given package.
     *
     * @param packageName          the full name of the package to fetch.
     * @param flags                additional option flags to modify the data returned.
     * @return application information from the package manager.
     *
     * @throws PackageManager.NameNotFoundException if a package with the given name cannot be found by the package manager.
     */
    public ApplicationInfo getAppInfoByName(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getApplicationInfo(packageName, flags);
    }

    /**
     * Returns an {@code PackageInfo} object containing information about the given package.
     *
     * @param packageName          the full name of the package to fetch.
     * @param flags                additional option flags to modify the data returned.
     * @return package information from the package manager.
     *
     * @throws PackageManager.NameNotFoundException if a package with the given name cannot be found by the package manager.
     */
    public PackageInfo getPackageInfoByName(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getPackageInfo(packageName, flags);
    }

    /**
     * Returns true if the incoming IPC call is from an instant app.
     */
    public boolean isCallerInstantApp() {
        // A matching uid means this app is calling itself. The uid also matches outside any IPC
        // call, so local detection is used.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            // When the caller is within the same process, use the normal detection method
            return AppUtils.isInstantApp(context);
        }
        if (InstantAppSupport.isSupported()) {
            PackageManager pm = context.getPackageManager();
            // getNameForUid returns null for an unknown uid, and that case counts as not an
            // instant app.
            String callingPkg = pm.getNameForUid(Binder.getCallingUid());
            if (callingPkg != null) {
                return pm.isInstantApp(callingPkg);
            }
        }
        // Platforms without instant-app support always report false for other callers.
        return false;
    }
}
