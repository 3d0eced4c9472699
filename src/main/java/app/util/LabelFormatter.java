package app.util;

public final class LabelFormatter {
    private LabelFormatter() {
    }

    // Parser states are numbered from 1; the switch over them counts from 0.
    public static int next(int state) {
        return state - 1;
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
