/*
 * A widget that solves to a single line. Its one anchor fills every anchor slot, and d writes its
 * position into the solver. It does this either directly after setGuidePosition, or from whichever
 * of guideBegin, guideEnd or guidePercent is set first, checked in that order. orientation picks
 * the anchor (D for 1, E otherwise) and the pair of container anchors it is measured against. O
 * reads the solved anchor value back into U or V, and getAnchor exposes the anchor only on the
 * sides matching the orientation.
 */
package app.layout;

import solver.ArrayRow;
import solver.LinearSystem;
import solver.SolverVariable;

public class Guideline extends ConstraintWidget {
    public ConstraintAnchor anchor;
    public float guidePercent;
    public int guideBegin;
    public int guideEnd;
    public boolean dirty;
    public int orientation;

    public Guideline() {
        // The three -1 values mark the position sources as unset; d compares each against -1 and
        // skips it while it still holds that value.
        this.guidePercent = -1.0f;
        this.guideBegin = -1;
        this.guideEnd = -1;
        // The slots are filled only with E here, matching orientation 0, which is why a later
        // setOrientation(0) can return early.
        this.anchor = this.E;
        this.orientation = 0;
        this.M.clear();
        this.M.add(this.anchor);
        int length = this.L.length;
        for (int i = 0; i < length; i++) {
            this.L[i] = this.anchor;
        }
    }

    @Override
    public boolean e() {
        return true;
    }

    @Override
    public void O(LinearSystem linearSystem, boolean z) {
        // Without P nothing is read, and U and V keep their earlier values.
        if (this.P == null) {
            return;
        }
        int objectVariableValue = linearSystem.o(this.anchor);
        if (this.orientation == 1) {
            this.U = objectVariableValue;
            this.V = 0;
            H(this.P.l());
            M(0);
            return;
        }
        this.U = 0;
        this.V = objectVariableValue;
        M(this.P.r());
        H(0);
    }

    /**
     * A and z both report dirty, so they stay true from setGuidePosition until d applies that
     * position.
     */
    @Override
    public boolean A() {
        return this.dirty;
    }

    /**
     * Marks the guide dirty so the next d call applies this position directly, ahead of
     * guideBegin, guideEnd and guidePercent; d clears dirty only on that path.
     */
    public void setGuidePosition(int position) {
        ConstraintAnchor anchor = this.anchor;
        anchor.b = position;
        anchor.c = true;
        this.dirty = true;
    }

    @Override
    public boolean z() {
        return this.dirty;
    }

    @Override
    public void d(LinearSystem system, boolean optimize) {
        // P is cast to ConstraintWidgetContainer, so a P of another type throws
        // ClassCastException, while a null P returns below.
        ConstraintWidget container = (ConstraintWidgetContainer) this.P;
        if (container == null) {
            return;
        }
        // Orientation 1 measures against the container's LEFT and RIGHT anchors; orientation 0
        // replaces them with TOP and BOTTOM just below.
        ConstraintAnchor top = container.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor bottom = container.getAnchor(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget parent = this.P;
        // z holds when P's O entry for the guide's own axis is 2, and only then are the extra f
        // calls with 0 and 5 added.
        boolean z = parent != null && parent.O[0] == 2;
        if (this.orientation == 0) {
            top = container.getAnchor(ConstraintAnchor.Type.TOP);
            bottom = container.getAnchor(ConstraintAnchor.Type.BOTTOM);
            ConstraintWidget parent2 = this.P;
            z = parent2 != null && parent2.O[1] == 2;
        }
        // A position set through setGuidePosition is applied directly
        if (this.dirty && this.anchor.c) {
            SolverVariable objectVariable = system.l(this.anchor);
            system.e(objectVariable, this.anchor.c());
            // On this direct path the guideBegin and guideEnd values are not used; they only
            // decide which extra f calls are made when z is set.
            if (this.guideBegin != -1) {
                if (z) {
                    system.f(system.l(bottom), objectVariable, 0, 5);
                }
            } else if (this.guideEnd != -1 && z) {
                SolverVariable objectVariable2 = system.l(bottom);
                system.f(objectVariable, system.l(top), 0, 5);
                system.f(objectVariable2, objectVariable, 0, 5);
            }
            this.dirty = false;
            return;
        }
        // guideBegin wins over guideEnd and guidePercent when several are set.
        if (this.guideBegin != -1) {
            SolverVariable objectVariable3 = system.l(this.anchor);
            SolverVariable objectVariable4 = system.l(top);
            int i = this.guideBegin;
            if (z) {
                system.d(objectVariable3, objectVariable4, i, 8);
                system.f(system.l(bottom), objectVariable3, 0, 5);
                return;
            }
            system.d(objectVariable3, objectVariable4, i, 8);
        } else if (this.guideEnd != -1) {
            SolverVariable objectVariable5 = system.l(this.anchor);
            SolverVariable objectVariable6 = system.l(bottom);
            int i2 = this.guideEnd;
            if (z) {
                // guideEnd is passed negated against the bottom anchor, so a guideEnd of 16 gives
                // -16.
                system.d(objectVariable5, objectVariable6, -i2, 8);
                system.f(objectVariable5, system.l(top), 0, 5);
                system.f(objectVariable6, objectVariable5, 0, 5);
                return;
            }
            system.d(objectVariable5, objectVariable6, -i2, 8);
        } else if (this.guidePercent != -1.0f) {
            // The row gives the anchor the coefficient -1 and the bottom anchor the fraction, so a
            // guidePercent of 0.25 yields -1 and 0.25; the top anchor does not enter it.
            SolverVariable objectVariable7 = system.l(this.anchor);
            SolverVariable objectVariable8 = system.l(bottom);
            float f = this.guidePercent;
            ArrayRow createRow = system.m();
            createRow.d.i(objectVariable7, -1.0f);
            createRow.d.i(objectVariable8, f);
            system.c(createRow);
        }
    }

    public void setOrientation(int i) {
        // An unchanged orientation returns early so the slots are not rebuilt; otherwise every
        // entry of M and L is pointed at the new anchor.
        if (this.orientation == i) {
            return;
        }
        this.orientation = i;
        this.M.clear();
        this.anchor = this.orientation == 1 ? this.D : this.E;
        this.M.add(this.anchor);
        int length = this.L.length;
        for (int i2 = 0; i2 < length; i2++) {
            this.L[i2] = this.anchor;
        }
    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
        // Only the guideline's own anchor is exposed, on the side matching its orientation
        switch (anchorType.ordinal()) {
            // Cases go by ordinal position in ConstraintAnchor.Type.
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
            case 3:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                break;
            case 2:
            case 4:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                break;
            default:
                break;
        }
        // Reached for an ordinal past 8 or for a side that does not match the orientation, such as
        // ordinal 1 with orientation 0.
        throw new AssertionError(anchorType.name());
    }
}
