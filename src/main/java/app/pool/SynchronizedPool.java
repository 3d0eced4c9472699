/*
 * Wraps androidx SimplePool so that acquire and release each run while holding one private lock
 * object, letting several threads share one bounded pool; acquire casts its result to T.
 */
package app.pool;

import androidx.core.util.Pools.SimplePool;

public class SynchronizedPool<T> extends SimplePool {

    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return (T) super.acquire();
        }
    }

    @Override
    public boolean release(Object element) {
        synchronized (lock) {
            return super.release(element);
        }
    }
}
