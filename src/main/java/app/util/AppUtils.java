package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;

import app.platform.InstantAppSupport;

import com.polidea.rxandroidble2.RxBleClient;

import kotlin.jvm.internal.Intrinsics;

public class AppUtils {

    public static Context appContext;
    public static Boolean cachedInstantApp;

    /**
     * Appends "null" for null. Otherwise it appends the name, an open brace and the identity hash
     * in hex, such as "Foo{1b6d3586", with no closing brace.
     */
    public static void appendObjectId(Object obj, StringBuilder sb) {
        String className;
        if (obj == null) {
            className = "null";
        } else {
            className = obj.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the full name is cut after its last
            // dot: "a.b.Outer$1" becomes "Outer$1".
            if (className.length() <= 0) {
                className = obj.getClass().getName();
                int lastDot = className.lastIndexOf('.');
                if (lastDot > 0) {
                    className = className.substring(lastDot + 1);
                }
            }
            sb.append(className);
            sb.append('{');
            className = Integer.toHexString(System.identityHashCode(obj));
        }
        sb.append(className);
    }
    /**
     * Min is tested first, so when min is greater than max, values below min return min. For
     * example, clamp(15, 0, 10) gives 10.
     */
    public static int clamp(int val, int min, int max) {
        return (val < min) ? min : (val > max) ? max : val;
    }

    public static float density = 0;

    public static int dpToPx(float dp, Context context) {
        // Density is cached from the first context, and later contexts are ignored.
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // The cast truncates toward zero, so 10 dp at density 2.75 gives 27.
        return (int)(dp * density);
    }

    /**
     * Tries to find child view with specified id. This method traverses children of the provided view and tries to
     * dfind child with the specified id. If matching child can not be found, null will be returned.
     *
     * @param view  View to search for child view(s).
     * @param id    Id of the view being searched.
     * @param <T>   Any class that extends Android's View class.
     * @return      Instance of the view or null if no matches found.
     */
    public static <T extends View> T findChildViewById(View view, int id) {
        T result;
        // Only children are searched, never the view itself, and a view that is not a ViewGroup
        // always yields null.
        if (!(view instanceof ViewGroup)) {
            result = null;
        } else {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            int index = 0;
            do {
                if (index >= childCount) {
                    result = null;
                    break;
                }
                View child = vg.getChildAt(index);
                // Each child and its subtree are searched in index order, and the first match
                // wins.
                result = child.findViewById(id);
                if (result != null) {
                    break;
                }
                ++index;
            } while (true);
        }
        return result;
    }

    public static InputConnection applyHintText(InputConnection connection, EditorInfo editorInfo, View view) {
        // An existing hint is kept, and nothing is done when there is no connection.
        if (connection != null && editorInfo.hintText == null) {
            ViewParent v = view.getParent();
            // The walk stops at the first WithHint ancestor or at a parent that is not a View.
            while (v instanceof View) {
                if (v instanceof WithHint) {
                    editorInfo.hintText = ((WithHint)v).getHint();
                    break;
                }

                v = v.getParent();
            }
        }

        return connection;
    }


    // Request permissions specific to the OS version
    public static final void requestPermissions(Activity activity, RxBleClient client) {
        Intrinsics.checkNotNullParameter(client, "client");
        int v = Build.VERSION.SDK_INT;
        String[] permissions;
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older versions request
        // just the client's first permission. An empty permissions array throws. Request code 101
        // identifies the result.
        if (v < 31) {
            permissions = new String[]{client.getRecommendedScanRuntimePermissions()[0]};
            androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, 101);
        } else {
            permissions = new String[]{client.getRecommendedScanRuntimePermissions()[0], "android.permission.BLUETOOTH_CONNECT"};
            androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, 101);
        }
    }

    /**
     * Returns {@code true} if the app is running as an instant app.
     *
     * @param context Any context of the app.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The result is cached per application context and recomputed when that context changes.
        // The method is synchronized so both cache fields change together.
        if (appContext == null || cachedInstantApp == null || appContext != applicationContext) {
            cachedInstantApp = null;
            if (InstantAppSupport.isSupported()) {
                cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
            } else {
                try {
                    // When there is no platform support, the presence of this runtime class alone
                    // marks an instant app.
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedInstantApp = true;
                } catch (ClassNotFoundException e) {
                    cachedInstantApp = false;
                }
            }
            appContext = applicationContext;
        }

        return cachedInstantApp;
    }
}
