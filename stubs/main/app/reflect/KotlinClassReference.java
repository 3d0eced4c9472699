// Stand-in for the Kotlin runtime's class reference (kotlin.jvm.internal.ClassReference) as
// CallableReference builds it for an owner that is not top-level: the owner's Java class, equal
// for equal classes.
package app.reflect;

public final class KotlinClassReference implements JavaClassContainer {
    public final Class<?> jClass;

    public KotlinClassReference(Class<?> jClass) {
        this.jClass = jClass;
    }

    @Override
    public Class<?> getJavaClass() {
        return jClass;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KotlinClassReference && jClass.equals(((KotlinClassReference) other).jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }
}
