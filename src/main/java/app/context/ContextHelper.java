package app.context;

/**
 * The application's locale delegate. It holds no state: the work is done by
 * LocaleContextWrapper.wrap, which ApplicationRacingCar calls after checking this is present.
 */
public final class ContextHelper {
    public final int mode;

    public ContextHelper(int mode) {
        this.mode = mode;
    }
}
