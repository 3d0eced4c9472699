/*
 * Picks the reflection factory once at class load. It uses the full implementation when it can be
 * loaded, instantiated and cast, and otherwise a plain ReflectionFactory.
 */
package app.reflect;

import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

public class Reflection {
    /**
     * Shared zero-length array, so callers need not allocate an empty one each time.
     */
    public static final KClass[] emptyKClasses = new KClass[0];
    public static final ReflectionFactory reflectionFactory;
    static {
        // Uses the full reflection implementation when it is on the classpath.
        ReflectionFactory factory = null;
        try {
            Class<?> implClass = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
            factory = (ReflectionFactory) implClass.newInstance();
        }
        catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }

        reflectionFactory = factory == null ? new ReflectionFactory() : factory;
    }
}
