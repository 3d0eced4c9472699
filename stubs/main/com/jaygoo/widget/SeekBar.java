// Stand-in for the RangeSeekBar library (com.jaygoo.widget, not served): one thumb of the bar.
package com.jaygoo.widget;

public class SeekBar {
    /** A thumb that is not active is neither drawn nor dragged. */
    public boolean active = true;
    public float value;
}
