package app.network;

/**
 * Why a firmware-server request failed: the HTTP status, or the cause when no answer came.
 */
public final class RequestError {
    public final String message;

    public RequestError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
