// Stand-in for the Kotlin runtime type (kotlin.jvm.internal.ClassBasedDeclarationContainer) as the
// copy in app.reflect names it: a declaration owner backed by a Java class.
package app.reflect;

import reflection.DeclarationContainer;

public interface JavaClassContainer extends DeclarationContainer {
    Class<?> getJavaClass();
}
