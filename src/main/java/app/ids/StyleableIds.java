package app.ids;

// Styleable attribute ids
public final class StyleableIds {
    /**
     * One attribute id; the array order gives each attribute its styleable index.
     */
    public static final int[] attrs = new int[] {
            2130968989
    };
}
