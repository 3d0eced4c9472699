package app.config;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app-wide configuration, made once in ApplicationRacingCar.onCreate. It keeps the
 * application context for the parts (the firmware requests) that need one outside an activity,
 * and the queue those requests go through.
 */
public final class AppConfig {
    public static AppConfig instance;
    public static RequestQueue requestQueue;
    /**
     * Where the firmware server answers (scheme, host and port, no trailing slash). The default is
     * a placeholder; the start and the tests point it at the local stand-in.
     */
    public static String firmwareServer = "https://api-v3.firmware.example";
    public final Context context;

    public AppConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // as Volley.newRequestQueue builds it, less its branch for phones older than API 9, whose
        // Apache HTTP classes the API here no longer has
        requestQueue = new RequestQueue(new DiskBasedCache(new File(this.context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }
}
