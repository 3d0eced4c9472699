/*
 * Holds the MultiPulseLayout styleable attribute ids from the app's R class.
 */
package ui.pulse;

public final class
PulseAttrs
{
    public static final int[] ATTRS = com.evdaro.rccar.android.R.styleable.MultiPulseLayout;
}
