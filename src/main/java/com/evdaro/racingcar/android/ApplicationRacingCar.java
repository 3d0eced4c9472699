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

import n7.a0_2;
import n7.c0_2;
import n7.f0_2;

import p7.p_2;

import s7.a_2;

import t.e_2;

public final class ApplicationRacingCar
        extends Application
        implements LifecycleObserver {

    public final ContextHelper contextHelper;

    public static f0_2 rxBleClient;

    /**
     * Fails if read before onCreate has assigned the client; throw null only runs if e_2.n
     * returns.
     */
    public static final f0_2 getRxBleClient() {
        f0_2 client = rxBleClient;
        if (client == null) {
            e_2.n("rxBleClient");
            throw null;
        }
        return client;
    }

    public ApplicationRacingCar() {
        contextHelper = new ContextHelper(1);
    }

    @Override
    public void attachBaseContext(Context context) {
        e_2.f(context);
        Objects.requireNonNull(contextHelper);
        // Wrapping the base context makes resources resolve in the locale chosen by
        // LocaleContextWrapper.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        e_2.h(configuration, "newConfig");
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
            debuggable = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, debug mode stays off.
            debuggable = false;
        }
        // Must be set before the debug check further down that configures BLE logging.
        AppState.debugEnabled = debuggable;

        // Singletons are created only when absent, so an existing instance is kept.
        if (AppConfig.instance == null) {
            AppConfig.instance = new AppConfig(this);
        }
        // Registers this observer so onMoveToForeground and onMoveToBackground run on process
        // start and stop.
        ProcessLifecycleOwner.s.p.a(this);
        if (RccarPreferences.instance == null) {
            RccarPreferences.instance = new RccarPreferences(this, null);
        }
        a0_2.a_2 builder = new a0_2.a_2(null);
        Context applicationContext = getApplicationContext();
        Objects.requireNonNull(applicationContext);
        builder.a = applicationContext;
        // The BLE client is built from the application context, so it outlives any single
        // activity.
        f0_2 client = new a0_2(builder, null).A.get();
        e_2.g(client, "create(this)");
        rxBleClient = client;

        if (AppState.debugEnabled) {
            Integer logLevel = 4;
            Integer maxLinkedOperations = 3;
            Integer maxReadCharacteristicLength = Integer.MAX_VALUE;
            Boolean disabled = Boolean.FALSE;
            final c0_2 options = new c0_2(logLevel, maxLinkedOperations, maxReadCharacteristicLength, disabled, disabled, null);

            // merge the new options into the current logger setup
            final a_2 settings = p_2.c;
            Objects.requireNonNull(settings);
            // Each non-null new option overrides the old setting; all are given here, so only the
            // logger from the old setup carries over.
            int mergedLogLevel = logLevel != null ? logLevel.intValue() : settings.a;
            int mergedMaxLinkedOperations = maxLinkedOperations != null ? maxLinkedOperations.intValue() : settings.b;
            int mergedMaxReadCharacteristicLength = maxReadCharacteristicLength != null ? maxReadCharacteristicLength.intValue() : settings.c;
            boolean mergedOutputToAndroidLog = disabled != null ? disabled.booleanValue() : settings.d;
            boolean mergedOutputToLogLocator = disabled != null ? disabled.booleanValue() : settings.e;
            c0_2.a_2 logger = settings.f;
            final a_2 settings_ = new a_2(mergedLogLevel, mergedMaxLinkedOperations, mergedMaxReadCharacteristicLength, mergedOutputToAndroidLog, mergedOutputToLogLocator, logger);
            p_2.a("Received new options (%s) and merged with old setup: %s. New setup: %s", options, settings, settings_);
            // The merged setup replaces the old one only after both have been logged.
            p_2.c = settings_;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onMoveToForeground() {
        // No connect message is sent while a scan is in progress.
        if (!AppState.isScanning) {
            RcLogger.instance.logError("onMoveToForeground");
            if (CommandSender.instance == null) {
                CommandSender.instance = new CommandSender();
            }
            CommandSender commandSender = CommandSender.instance;
            e_2.f(commandSender);
            commandSender.sendConnectMessage(false, "0000");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onMoveToBackground() {
        RcLogger.instance.logError("onMoveToBackground");
    }

}
