// Stand-in for the Kotlin reflection type (kotlin.reflect.KDeclarationContainer) as the Kotlin
// runtime copy in app.reflect names it: the owner of a callable reference.
package reflection;

public interface DeclarationContainer {
}
