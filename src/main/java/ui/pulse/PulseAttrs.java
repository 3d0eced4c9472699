package ui.pulse;

public final class
PulseAttrs
{
    /**
     * Six entries in a fixed order. Code that indexes this array by position relies on that order.
     */
    public static final int[] ATTRS = {2130969322,
                                       2130969323,
                                       2130969324,
                                       2130969325,
                                       2130969326,
                                       2130969327};
}
