package app.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import eventbus.EventBus;
import eventbus.EventBusException;
import eventbus.SubscriberMethod;
import eventbus.SubscriberMethodFinder;
import eventbus.Subscription;

import eventmeta.SubscriberInfo;

import markers.ConstructorMarker;

public final class EventBusHelper {
    public static EventBusHelper instance;

    public EventBusHelper(ConstructorMarker context) {
    }

    /**
     * Subscriber methods are looked up once per class and cached in SubscriberMethodFinder.a. A
     * null object throws at getClass.
     */
    public void register(Object object) {
        EventBus eventBus = EventBus.b();
        Objects.requireNonNull(eventBus);
        Class<?> cls = object.getClass();
        SubscriberMethodFinder methodFinder = eventBus.i;
        Objects.requireNonNull(methodFinder);
        List<SubscriberMethod> list = (List) ((ConcurrentHashMap) SubscriberMethodFinder.a).get(cls);
        if (list == null) {
            SubscriberMethodFinder.FindState findState = methodFinder.c();
            findState.e = cls;
            findState.f = false;
            findState.g = null;
            // Walk up the class hierarchy collecting subscriber methods
            while (findState.e != null) {
                SubscriberInfo subscriberInfo = findState.g;
                SubscriberInfo superInfo = (subscriberInfo == null || subscriberInfo.c() == null) ? null : findState.g.c();
                // Info for a superclass is used only if it describes the class now being visited.
                // Otherwise methodFinder.a scans that class.
                if (superInfo != null && superInfo.b() != findState.e) {
                    superInfo = null;
                }
                findState.g = superInfo;
                if (superInfo != null) {
                    for (SubscriberMethod subscriberMethod : superInfo.a()) {
                        if (findState.a(subscriberMethod.a, subscriberMethod.c)) {
                            findState.a.add(subscriberMethod);
                        }
                    }
                } else {
                    methodFinder.a(findState);
                }
                findState.c();
            }
            list = methodFinder.b(findState);
            // A class with no subscriber methods anywhere in its hierarchy cannot register. The
            // exception is thrown before anything is cached.
            if (((ArrayList) list).isEmpty()) {
                throw new EventBusException("Subscriber " + cls + " and its super classes have no public methods with the @Subscribe annotation");
            }
            ((ConcurrentHashMap) SubscriberMethodFinder.a).put(cls, list);
        }
        // Subscriptions are added while holding the bus lock, the same lock unregister takes.
        synchronized (eventBus) {
            for (SubscriberMethod subscriberMethod2 : list) {
                eventBus.subscribe(object, subscriberMethod2);
            }
        }
    }

    /**
     * Unregistering an object that was never registered only logs a warning.
     */
    public void unregister(Object object) {
        EventBus eventBus = EventBus.b();
        synchronized (eventBus) {
            List<Class<?>> list = eventBus.b_4.get(object);
            if (list != null) {
                for (Class<?> cls : list) {
                    List<Subscription> list2 = eventBus.a.get(cls);
                    if (list2 != null) {
                        int size = list2.size();
                        int i = 0;
                        while (i < size) {
                            Subscription subscription = list2.get(i);
                            if (subscription.a == object) {
                                subscription.c = false;
                                list2.remove(i);
                                // Stepping i and size back keeps the index on the element that
                                // slid into the removed slot, so adjacent matches are not skipped.
                                i--;
                                size--;
                            }
                            i++;
                        }
                    }
                }
                // The object's entry is dropped once all its subscriptions are gone, so a second
                // unregister only warns.
                eventBus.b_4.remove(object);
            } else {
                eventBus.p.a(Level.WARNING, "Subscriber to unregister was not registered before: " + object.getClass());
            }
        }
    }

    /**
     * Delivery goes through the bus from EventBus.b(), not through anything held here.
     */
    public void post(Object obj) {
        EventBus.b().f(obj);
    }
}
