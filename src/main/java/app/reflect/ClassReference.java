/*
 * Wraps a Java class as a declaration container. Equality and hashing follow only the wrapped
 * class.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;

public final class ClassReference implements JavaClassContainer {
    public final Class<?> jClass;

    @Override public boolean equals(Object other) {
        return other instanceof ClassReference &&
                Intrinsics.areEqual(jClass, ((ClassReference) other).jClass);
    }

    @Override public int hashCode() {
        return jClass.hashCode();
    }

    @Override public String toString() {
        return jClass.toString() + " (" + "Kotlin reflection is not available" + ")";
    }

    /**
     * The module name takes no part in equality, hashing or toString, so two references to one
     * class compare equal.
     */
    public ClassReference(Class<?> jClass, String moduleName) {
        this.jClass = jClass;
    }

    @Override public Class<?> getJavaClass() {
        return jClass;
    }
}
