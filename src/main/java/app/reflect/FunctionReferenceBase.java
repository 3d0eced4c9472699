/*
 * Function reference built on the property-reference base, where bit 0 of flags sets isTopLevel.
 * computeReflected returns the reference itself.
 */
package app.reflect;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import reflection.ReflectedCallable;
import reflection.ReflectedProperty;
import reflection.UnaryProperty;

public abstract class FunctionReferenceBase extends PropertyReferenceBase implements UnaryProperty {

    public FunctionReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override public UnaryProperty.Invoker getInvoker() {
        ReflectedCallable reflected = getReflected();
        // With the default computeReflected this branch is always taken, so getInvoker throws
        // unless a subclass supplies another reflected form.
        if (reflected == this) { // Kotlin reflection is not available
            throw new KotlinReflectionNotSupportedError();
        }
        else {
            return ((UnaryProperty)(ReflectedProperty) reflected).getInvoker();
        }
    }

    @Override public Object invoke(Object arg0) {
        // Requires this to be an AdaptedFunctionReference, since other subclasses fail the cast.
        return ((AdaptedFunctionReference) this).getInvoker().call(arg0);
    }

    @Override public ReflectedCallable computeReflected() {
        return this;
    }
}
