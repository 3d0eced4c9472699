/*
 * Declares two no-argument callbacks, onConnect and onDisconnect, for implementers to receive.
 */
package app.transport;

public interface ConnectionListener {
    void onConnect();
    void onDisconnect();
}
