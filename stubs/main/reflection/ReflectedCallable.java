// Stand-in for the Kotlin reflection type (kotlin.reflect.KCallable) as the Kotlin runtime copy in
// app.reflect names it: what a callable reference reflects to (the copy itself, without full reflection).
package reflection;

public interface ReflectedCallable {
}
