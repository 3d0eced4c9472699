package k3;

/**
 * Adds t() to d_2 for any entry type that extends g3.f_2.
 */
public interface b_2<T extends g3.f_2> extends d_2<T> {
    int t();
}
