package k3;

/**
 * Fixes the b_2 entry type to g3.f_2 and adds W, o and q.
 */
public interface a_2 extends b_2<g3.f_2> {
    int W();

    boolean o();

    String[] q();
}
