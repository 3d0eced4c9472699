/*
 * Runs an RxJava Action once, on the first dispose through ReferenceDisposable; a Throwable from
 * the action is rethrown through ExceptionHelper.wrapOrThrow.
 */
package app.disposables;

import io.reactivex.functions.Action;
import io.reactivex.internal.util.ExceptionHelper;

public final class ActionDisposable extends ReferenceDisposable<Action> {
    @Override
    public void onDisposed(Action value) {
        try {
            value.run();
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public ActionDisposable(Action value) {
        super(value);
    }
}
