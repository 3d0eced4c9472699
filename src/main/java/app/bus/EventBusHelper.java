package app.bus;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

public final class EventBusHelper {
    public static EventBusHelper instance;

    public EventBusHelper(DefaultConstructorMarker marker) {
    }

    // The form the Kotlin pages call.
    public EventBusHelper() {
    }

    /**
     * The shared helper, made on first use.
     */
    public static EventBusHelper getInstance() {
        if (instance == null) {
            instance = new EventBusHelper(null);
        }
        return instance;
    }

    /**
     * A null object throws at getClass.
     */
    public void register(Object object) {
        EventBus.getDefault().register(object);
    }

    /**
     * Unregistering an object that was never registered only logs a warning.
     */
    public void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    /**
     * Delivery goes through the bus from EventBus.getDefault(), not through anything held here.
     */
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
