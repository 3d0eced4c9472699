/*
 * Holds a single public array of attribute resource identifiers in a fixed order. The class has no
 * other members or behavior.
 */
package app.ui.attrs;

/**
 * Wrapper class for attribute resource IDs
 */
public final class AttrIds {
    public static final int[] STYLEABLE_ATTRS = {
            16843071,
            16843072,
            2130968720,
            2130968721,
            2130968722,
            2130968724,
            2130968725,
            2130968726,
            2130968818,
            2130968819,
            2130968821,
            2130968822,
            2130968824,
    };
}
