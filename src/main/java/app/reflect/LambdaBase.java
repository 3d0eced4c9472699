package app.reflect;

import java.io.Serializable;

public abstract class LambdaBase<R> implements Serializable {
    @Override public String toString() {
        // Renders the implemented function interface without its package prefix.
        String rendered = getClass().getGenericInterfaces()[0].toString();
        if (rendered.startsWith("kotlin.jvm.functions.")) {
            // 21 is the length of "kotlin.jvm.functions.", so
            // "kotlin.jvm.functions.Function1<...>" becomes "Function1<...>".
            rendered = rendered.substring(21);
        }
        return rendered;
    }

    /**
     * The arity is accepted but not stored.
     */
    public LambdaBase(int arity) {}
}
