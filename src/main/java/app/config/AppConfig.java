package app.config;

import android.content.Context;

/**
 * The app-wide configuration, made once in ApplicationRacingCar.onCreate. It keeps the
 * application context for the parts (the firmware requests) that need one outside an activity.
 */
public final class AppConfig {
    public static AppConfig instance;
    public final Context context;

    public AppConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
