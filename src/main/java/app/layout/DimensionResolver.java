/*
 * Fixes a child's horizontal and vertical extent independently. On each axis where the child's O
 * entry is 4 and the container's is not 2, both edge values are computed, written into the system
 * and copied back into the child's position and size. The size is never left below the child's X
 * or Y value. j and k are reset to -1 first and become 2 only for an axis handled this way.
 */
package app.layout;

import solver.LinearSystem;

public class DimensionResolver {
    public static boolean[] flags = new boolean[3];

    public static void resolveDimensions(ConstraintWidgetContainer root, LinearSystem system, ConstraintWidget child) {
        child.j = -1;
        child.k = -1;
        if (root.O[0] != 2 && child.O[0] == 4) {
            final int x1 = child.D.g;
            final int x2 = root.r() - child.F.g;
            child.D.i = system.l(child.D);
            child.F.i = system.l(child.F);
            system.e(child.D.i, x1);
            system.e(child.F.i, x2);
            child.j = 2;
            child.U = x1;
            // Worked example: D.g 10, root.r() 200 and F.g 20 give x1 10 and x2 180, so U is 10
            // and Q is 170, or X if X is larger.
            child.Q = x2 - x1;
            if (child.Q < child.X) {
                child.Q = child.X;
            }
        }

        if (root.O[1] != 2 && child.O[1] == 4) {
            final int y1 = child.E.g;
            final int y2 = root.l() - child.G.g;
            child.E.i = system.l(child.E);
            child.G.i = system.l(child.G);
            system.e(child.E.i, y1);
            system.e(child.G.i, y2);
            if (child.W > 0 || child.c0 == 8) {
                child.H.i = system.l(child.H);
                system.e(child.H.i, y1 + child.W);
            }
            child.k = 2;
            child.V = y1;
            // With E.g 0, root.l() 100 and G.g 0, R is 100, raised to Y if Y is larger.
            child.R = y2 - y1;
            if (child.R < child.Y) {
                child.R = child.Y;
            }
        }
    }

    /**
     * True only when every bit of n2 is set in n: hasFlag(6, 2) is true, hasFlag(6, 9) is false,
     * and an n2 of 0 is always true.
     */
    public static final boolean hasFlag(int n, int n2) {
        return (n & n2) == n2;
    }
}
