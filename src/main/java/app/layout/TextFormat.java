package app.layout;

public final class TextFormat {
    private TextFormat() {
    }

    // Appends the value and the suffix and returns the whole text.
    public static String format(StringBuilder builder, short value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
