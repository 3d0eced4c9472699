/*
 * Base of callable references. It holds the receiver, owner class, name, signature and top-level
 * flag, and lazily caches the reflected form that subclasses compute.
 */
package app.reflect;

import java.io.Serializable;

import reflection.DeclarationContainer;
import reflection.ReflectedCallable;

public abstract class CallableReference implements ReflectedCallable, Serializable {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;

    /**
     * Sentinel receiver for unbound references. The no-argument constructor stores it and leaves
     * every other field null or false.
     */
    public static class NoReceiver implements Serializable {
        public static final NoReceiver instance = new NoReceiver();
    }

    public CallableReference() {
        this.receiver = NoReceiver.instance;
        this.owner = null;
        this.name = null;
        this.signature = null;
        this.isTopLevel = false;
    }

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    /**
     * Transient, so a deserialized reference starts empty and getReflected recomputes it on first
     * use.
     */
    public transient ReflectedCallable reflected;

    public ReflectedCallable getReflected() {
        ReflectedCallable result = reflected;
        if (result == null) {
            result = computeReflected();
            reflected = result;
        }

        return result;
    }

    public abstract ReflectedCallable computeReflected();

    /**
     * Returns null without an owner. Top-level owners become a ClassReference with an empty module
     * name, and others a KotlinClassReference.
     */
    public DeclarationContainer createOwnerReflection() {
        if (owner == null)
            return null;

        return isTopLevel
                ? new ClassReference(owner, "")
                : new KotlinClassReference(owner);
    }
}
