/*
 * Holds a fixed integer array in a public static field shared by all callers.
 */
package app.attrs;

public final class AttrIds {
    public static final int[] ids = {
            16842948, 16842987, 16842993, 2130969035,
            2130969036, 2130969037, 2130969038, 2130969039,
            2130969162, 2130969457, 2130969555, 2130969581
    };
}
