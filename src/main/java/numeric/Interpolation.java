package numeric;

public final class Interpolation {
    /**
     * base moved by the fraction f of the span from..to.
     */
    public static float lerp(float to, float from, float f, float base) {
        return base + (to - from) * f;
    }
}
