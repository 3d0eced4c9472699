package app.disposables;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Null in the reference means disposed, so a null value is refused up front.
 */
public abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {

    public ReferenceDisposable(T value) {
        super(Objects.requireNonNull(value, "value is null"));
    }

    public abstract void onDisposed(T value);

    @Override
    public final void dispose() {
        if (get() != null) {
            // getAndSet hands the value to one caller only, so onDisposed runs at most once.
            T value = getAndSet(null);
            if (value != null) {
                onDisposed(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
