package app.network;

/**
 * The answer to one firmware-server request, delivered on the main thread: the body on success
 * (a String for HttpClient.get, the bytes for HttpRequest), else the error.
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(RequestError error);
}
