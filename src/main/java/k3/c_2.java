package k3;

/**
 * Extends g_2 with the entry type fixed to g3.f_2 and adds d0 and s.
 */
public interface c_2 extends g_2<g3.f_2> {
    int d0();

    int s();
}
