/*
 * Runs the given Runnable on the first dispose through ReferenceDisposable; toString shows the
 * disposed flag and the held runnable, which is null after disposal.
 */
package app.disposables;

public final class RunnableDisposable extends ReferenceDisposable<Runnable> {

    @Override
    public void onDisposed(Runnable value) {
        value.run();
    }

    public RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }
}
