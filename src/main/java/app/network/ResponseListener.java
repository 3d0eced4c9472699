package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Hands Volley's answer on to a ResponseCallback. One class for both listeners of a request:
 * kind 1 delivers the body, kind 2 the error.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ResponseListener implements Response.Listener, Response.ErrorListener {
    public final ResponseCallback callback;
    public final int kind;

    public ResponseListener(ResponseCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        callback.onSuccess(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // a reply with an error status has no message of its own: its status tells what happened
        String message = error.networkResponse != null
                ? "HTTP " + error.networkResponse.statusCode
                : String.valueOf(error.getCause() != null ? error.getCause() : error);
        callback.onError(new RequestError(message));
    }
}
