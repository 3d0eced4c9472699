/*
 * Wraps one BusEvent in a mutable public field so it can be posted as an event.
 */
package app.bus;

public final class EventMessage {
    public BusEvent event;

    public EventMessage(BusEvent busEvent) {
        this.event = busEvent;
    }
}
