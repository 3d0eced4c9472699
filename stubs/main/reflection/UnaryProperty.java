// Stand-in for the Kotlin reflection type (kotlin.reflect.KProperty1) as the Kotlin runtime copy in
// app.reflect names it: a property read from one receiver, through its invoker.
package reflection;

public interface UnaryProperty extends ReflectedProperty {
    Invoker getInvoker();

    Object invoke(Object receiver);

    interface Invoker {
        Object call(Object receiver);
    }
}
