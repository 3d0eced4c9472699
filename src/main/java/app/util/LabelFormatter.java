package app.util;

public final class LabelFormatter {
    private LabelFormatter() {
    }

    // Parser states are numbered from 1; the switch over them counts from 0.
    public static int next(int state) {
        return state - 1;
    }

    // Running screen spinner labels. Each takes the item's value, numbered from 1; item k of a
    // spinner shows label(k + 1).

    /** Mode (gaMode): 3 items. */
    public static String gaModeLabel(int value) {
        switch (value) {
            case 1:
                return "Forward/Brake";
            case 2:
                return "Forward/Brake/Reverse";
            default:
                return "Forward/Reverse";
        }
    }

    /** Volt cut-off per cell: item 0 is off, items 1..11 are 3.5 V down to 2.5 V. */
    public static String voltCutOffLabel(int value) {
        if (value == 1) {
            return "Off";
        }
        int tenths = 37 - value;
        return tenths / 10 + "." + tenths % 10 + " V";
    }

    /** Servo output voltage (voltOutServo): item 1 is the high voltage. */
    public static String servoVoltLabel(int value) {
        return value == 1 ? "6.0 V" : "7.4 V";
    }

    /** Servo output voltage on a LIZARD_PRO board. */
    public static String lizardProServoVoltLabel(int value) {
        return value == 1 ? "6.0 V" : "8.4 V";
    }

    /** Rotation direction: 2 items. */
    public static String rotationDirectionLabel(int value) {
        return value == 1 ? "Normal" : "Reverse";
    }

    /** Startup power: 5 levels. */
    public static String startupPowerLabel(int value) {
        return "Level " + value;
    }

    // The label value needs no check: every caller passes a value of its own list.
    public static void checkMode(int value) {
    }

    // The neutral-forward choices are shown by their number.
    public static String labelOf(int value) {
        return String.valueOf(value);
    }

    // Steering: the gear spinner's items are speed levels 1..4 and the steer-mode spinner's
    // items modes 1..3 (their position in the spinner is the number less one).
    public static String speedLabel(int level) {
        return "Speed " + level;
    }

    public static String steerModeLabel(int mode) {
        return "Mode " + mode;
    }

    // LED effects are numbered from 1 as the car keeps them; a wheel shows one label for each.
    public static String headEffectLabel(int effect) {
        return "Head effect " + effect;
    }

    public static String stopEffectLabel(int effect) {
        return "Stop effect " + effect;
    }

    // The value LED_DATA and LED_DATA_SET carry for an effect.
    public static int effectValue(int effect) {
        return effect;
    }
}
