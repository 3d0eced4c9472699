/*
 * Process-wide setup for the app. Locale wrapping is applied when the base context is attached.
 * onCreate sets the debug flag from the installed package, creates the AppConfig and
 * RccarPreferences singletons if they are missing, and builds the shared RxBleClient, with BLE
 * logging turned on only in debug. It also registers itself with the process lifecycle: coming to
 * the foreground sends a connect message unless a scan is running, and going to the background is
 * logged.
 */
package com.evdaro.racingcar.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ble.CommandSender;
import app.config.AppConfig;
import app.context.ContextHelper;
import app.download.AppState;
import app.download.RcLogger;
import app.download.RccarPreferences;
import app.locale.LocaleContextWrapper;

import java.util.Objects;

import com.polidea.rxandroidble2.LogConstants;
import com.polidea.rxandroidble2.LogOptions;
import com.polidea.rxandroidble2.RxBleClient;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationRacingCar
        extends Application
        implements LifecycleObserver {

    public final ContextHelper contextHelper;

    /**
     * Set once in onCreate; read it through getRxBleClient, which throws while it is still null.
     */
    public static RxBleClient rxBleClient;

    /**
     * Fails if read before onCreate has assigned the client; throw null only runs if
     * throwUninitializedPropertyAccessException returns.
     */
    public static final RxBleClient getRxBleClient() {
        RxBleClient client = rxBleClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rxBleClient");
            throw null;
        }
        return client;
    }

    public ApplicationRacingCar() {
        // The helper must exist before attachBaseContext runs, which is why it is built in the
        // constructor and not in onCreate.
        contextHelper = new ContextHelper(1);
    }

    @Override
    public void attachBaseContext(Context context) {
        Intrinsics.checkNotNull(context);
        Objects.requireNonNull(contextHelper);
        // The base context is wrapped before it is passed to super, so resources resolved through
        // the application use the wrapped locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        Objects.requireNonNull(contextHelper);
        LocaleContextWrapper.wrap(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // debug mode follows the debuggable flag of the installed package
        PackageManager packageManager = getPackageManager();
        boolean debuggable;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            // FLAG_DEBUGGABLE is a bit in the flags mask, so the test is a bitwise AND and not an
            // equality check.
            debuggable = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the app runs with debug off.
            debuggable = false;
        }
        AppState.debugEnabled = debuggable;

        // The null checks keep an instance that already exists, so these singletons are only ever
        // built once per process.
        if (AppConfig.instance == null) {
            AppConfig.instance = new AppConfig(this);
        }
        // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP a short
        // time after the last one stops, which drives the two handlers below.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        if (RccarPreferences.instance == null) {
            RccarPreferences.instance = new RccarPreferences(this, null);
        }
        Context applicationContext = getApplicationContext();
        Objects.requireNonNull(applicationContext);
        // The application context is used so that the long-lived client holds no reference to an
        // activity.
        RxBleClient client = RxBleClient.create(applicationContext);
        Intrinsics.checkNotNullExpressionValue(client, "create(this)");
        rxBleClient = client;

        if (AppState.debugEnabled) {
            // Debug logging is set to INFO with MAC addresses truncated, and with UUIDs, attribute
            // values and scanned peripherals all left out.
            Integer logLevel = LogConstants.INFO;
            Integer macAddressLogSetting = LogConstants.MAC_ADDRESS_TRUNCATED;
            Integer uuidsLogSetting = LogConstants.NONE;
            Boolean disabled = Boolean.FALSE;
            final LogOptions options = new LogOptions.Builder().setLogLevel(logLevel).setMacAddressLogSetting(macAddressLogSetting)
                    .setUuidsLogSetting(uuidsLogSetting).setShouldLogAttributeValues(disabled).setShouldLogScannedPeripherals(disabled).build();

            // merge the new options into the current logger setup; all are given here, so only
            // the logger from the old setup carries over.
            RxBleClient.updateLogOptions(options);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onMoveToForeground() {
        // While a scan is in progress, no connect message is sent on return to the foreground.
        if (!AppState.isScanning) {
            RcLogger.instance.logError("onMoveToForeground");
            // The sender is created on first use, so the first foreground event builds it.
            if (CommandSender.instance == null) {
                CommandSender.instance = new CommandSender();
            }
            CommandSender commandSender = CommandSender.instance;
            Intrinsics.checkNotNull(commandSender);
            commandSender.sendConnectMessage(false, "0000");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onMoveToBackground() {
        RcLogger.instance.logError("onMoveToBackground");
    }

}
