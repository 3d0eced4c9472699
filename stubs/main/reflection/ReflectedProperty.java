// Stand-in for the Kotlin reflection type (kotlin.reflect.KProperty) as the Kotlin runtime copy in
// app.reflect names it: a reflected property.
package reflection;

public interface ReflectedProperty extends ReflectedCallable {
}
