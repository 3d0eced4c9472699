package app.network;

import com.android.volley.toolbox.StringRequest;

import app.config.AppConfig;

/**
 * GET requests for the firmware server's JSON answers, on the app's request queue.
 */
public final class HttpClient {

    /** Sends a GET; the callback gets the body as text, or the error. */
    @SuppressWarnings("unchecked")
    public static void get(String url, ResponseCallback<?> callback) {
        AppConfig.requestQueue.add(new StringRequest(0, url, new ResponseListener(callback, 1), new ResponseListener(callback, 2)));
    }
}
