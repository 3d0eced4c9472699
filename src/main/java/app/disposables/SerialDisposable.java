/*
 * Keeps one RxJava Disposable in an AtomicReference; DisposableHelper.dispose swaps in its
 * DISPOSED marker and disposes the old value, and isDisposed checks for that marker.
 */
package app.disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 支持多线程
 * */
public final class SerialDisposable implements Disposable {

    public final AtomicReference<Disposable> resource = new AtomicReference<>();

    @Override
    public void dispose() {
        DisposableHelper.dispose(resource);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(resource.get());
    }
}
