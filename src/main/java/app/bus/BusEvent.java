/*
 * The signals an EventMessage carries through the shared event bus.
 */
package app.bus;

public enum BusEvent {
    CHANGE_PASS_REQUEST,
    WRONG_PASS,
    CONNECTED,
    DISCONNECTED,
    NAVIGATE_TO_SCAN_BLE
}
