/*
 * Gives property references value equality over owner reflection, name, signature and receiver.
 * toString uses the reflected form when one exists.
 */
package app.reflect;

import reflection.ReflectedCallable;
import reflection.ReflectedProperty;
import kotlin.jvm.internal.Intrinsics;

public abstract class PropertyReferenceBase extends CallableReference implements ReflectedProperty {

    @Override public boolean equals(Object other) {
        if (other == this) return true;
        if (other instanceof PropertyReferenceBase) {
            PropertyReferenceBase that = (PropertyReferenceBase) other;
            // Needs a non-null owner, name and signature, because createOwnerReflection returns
            // null without an owner and each value is dereferenced.
            return createOwnerReflection().equals(that.createOwnerReflection()) &&
                    name.equals(that.name) &&
                    signature.equals(that.signature) &&
                    Intrinsics.areEqual(receiver, that.receiver);
        }
        if (other instanceof ReflectedProperty) {
            return other.equals(getReflected());
        }
        return false;
    }

    @Override public int hashCode() {
        // The receiver is left out of the hash. This stays consistent with equals, because equal
        // references share the other three parts.
        int result = createOwnerReflection().hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override public String toString() {
        ReflectedCallable reflected = getReflected();
        if (reflected != this) {
            return reflected.toString();
        }
        else {
            return "property " + name + " (" +
                    "Kotlin reflection is not available" + ")";
        }
    }

    public PropertyReferenceBase() {
        super();
    }

    public PropertyReferenceBase(Object receiver, Class owner, String name, String signature,
                                 int flags) {
        // Bit 0 of flags sets isTopLevel, so flags 1 or 3 give true and 0 or 2 give false.
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }
}
