package app.util;

public final class LabelFormatter {
    private LabelFormatter() {
    }

    // Parser states are numbered from 1; the switch over them counts from 0.
    public static int next(int state) {
        return state - 1;
    }

    // The neutral-forward choices are shown by their number.
    public static String labelOf(int value) {
        return String.valueOf(value);
    }
}
