/*
 * Holds child Disposables and disposes them all at once, keeping them in an OpenHashSet when kind
 * is 0 and in a LinkedList for any other kind. add, remove and dispose share the resources field
 * and the volatile disposed flag: each checks the flag without a lock, then locks on this and
 * checks again before touching resources. After dispose has run, resources is null, later add
 * calls dispose their argument at once and return false, and remove returns false. Errors thrown
 * by children during dispose are gathered and rethrown only after every child has been tried.
 */
package app.disposables;

import io.reactivex.exceptions.CompositeException;
import app.update.FocusHelper;
import internal.DisposableContainer;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 可以存放自定义的Disposable对象，功能类似
 * RxJava的CompositeDisposable
 * */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Volatile so the unlocked fast-path checks see a dispose done on another thread; it only goes
     * from false to true, and only inside the lock.
     */
    public volatile boolean disposed;
    /** 对Object的封装，可以是List或者OpenHashSet */
    public Object resources;

    /**
     * The kind is fixed here, so every method's switch picks the same storage type that add
     * created: 0 selects the hash set and any other value the list.
     */
    public CompositeDisposable(int kind) {
        this.kind = kind;
    }

    public final int kind;

    /**
     * Stores the child while not disposed and returns true, creating resources lazily on the first
     * add; the list form keeps duplicates, while the set form holds an equal item once.
     */
    public boolean add(Disposable disposable) {
        switch (kind) {
            default: {
                // The unlocked check skips the lock after disposal; the second check inside the
                // lock is needed because dispose may run between the two checks.
                if (!disposed) {
                    synchronized (this) {
                        if (!disposed) {
                            List<Disposable> list = (List<Disposable>) resources;
                            if (list == null) {
                                list = new LinkedList<>();
                                resources = list;
                            }
                            list.add(disposable);
                            return true;
                        }
                    }
                }
                // A child offered to a container that is already disposed is disposed right away
                // rather than dropped, so its resource does not stay open.
                disposable.dispose();
                return false;
            }
            case 0: {
                if (!disposed) {
                    synchronized (this) {
                        if (!disposed) {
                            OpenHashSet<Disposable> set = (OpenHashSet<Disposable>) resources;
                            if (set == null) {
                                set = new OpenHashSet<>();
                                resources = set;
                            }
                            set.add(disposable);
                            return true;
                        }
                    }
                }
                disposable.dispose();
                return false;
            }
        }
    }

    @Override
    public boolean remove(Disposable item) {
        switch (kind) {
            default: {
                // A null item throws NullPointerException before any state is read, even after
                // disposal.
                Objects.requireNonNull(item, "Disposable item is null");
                if (!disposed) {
                    synchronized (this) {
                        if (!disposed) {
                            List<Disposable> list = (List<Disposable>) resources;
                            // List.remove takes out only the first equal entry, so an item added
                            // twice needs two remove calls.
                            if (list != null && list.remove(item)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            case 0: {
                Objects.requireNonNull(item, "disposables is null");
                if (!disposed) {
                    synchronized (this) {
                        if (disposed) {
                            return false;
                        }

                        OpenHashSet<Disposable> set = (OpenHashSet<Disposable>) resources;
                        if (set == null) {
                            return false;
                        }
                        // The probe below repeats the set's lookup on its raw slot array; indexing
                        // with & mask needs the array length to be a power of two, and the
                        // starting index must match the slot the set chose for the item, or an
                        // item that is present is reported missing.
                        Object[] keys = set.keys();
                        int mask = keys.length - 1;

                        // open addressing: probe linearly until the item or an empty slot is found
                        int index = (item.hashCode() * 0x9E3779B9 ^ item.hashCode() * 0x9E3779B9 >>> 16) & mask;
                        Object o = keys[index];
                        boolean found;
                        // Slot taken: the item is found if it is equal; otherwise probing steps
                        // one slot at a time, wrapping through mask, and stops as not found at the
                        // first empty slot.
                        if (o != null) {
                            found = true;
                            if (!o.equals(item)) {
                                do {
                                    index = (index + 1) & mask;
                                    o = keys[index];
                                    if (o == null) {
                                        found = false;
                                        break;
                                    }
                                } while (!o.equals(item));
                            }
                        } else {
                            // An empty starting slot means the item was never stored.
                            found = false;
                        }

                        // set.remove is called only after the probe has found the item, so the
                        // result returned is the probe's.
                        if (found) {
                            set.remove(item);
                            return true;
                        }
                        return false;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Disposes the item only if it was actually removed; an item not held here, or any item once
     * the container is disposed, is left alone and false is returned.
     */
    public boolean removeAndDispose(Disposable item) {
        switch (kind) {
            default:
            case 0: {
                if (remove(item)) {
                    item.dispose();
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Only the call that flips disposed inside the lock detaches resources; a later or concurrent
     * call returns without disposing anything.
     */
    @Override
    public void dispose() {
        switch (kind) {
            default: {
                if (!disposed) {
                    List<Disposable> list;
                    synchronized (this) {
                        if (disposed) {
                            return;
                        }
                        disposed = true;
                        list = (List<Disposable>) resources;
                        resources = null;
                    }
                    // Children are disposed after the lock is released and with resources already
                    // null, so their dispose code runs without holding this monitor.
                    if (list != null) {
                        List<Throwable> errors = null;
                        // A child that throws does not stop the loop: its error goes through
                        // FocusHelper.throwIfFatal and is then collected. A single error is
                        // rethrown through ExceptionHelper.wrapOrThrow, and two or more are thrown
                        // together as a CompositeException.
                        for (Disposable o : list) {
                            try {
                                o.dispose();
                            } catch (Throwable ex) {
                                FocusHelper.throwIfFatal(ex);
                                if (errors == null) {
                                    errors = new ArrayList<>();
                                }
                                errors.add(ex);
                            }
                        }
                        if (errors != null) {
                            if (errors.size() == 1) {
                                throw ExceptionHelper.wrapOrThrow(errors.get(0));
                            }
                            throw new CompositeException(errors);
                        }
                    }
                }
                return;
            }
            case 0: {
                if (!disposed) {
                    OpenHashSet<Disposable> set;
                    synchronized (this) {
                        if (disposed) {
                            return;
                        }
                        disposed = true;
                        set = (OpenHashSet<Disposable>) resources;
                        resources = null;
                    }
                    if (set != null) {
                        List<Throwable> errors = null;
                        // keys() is the raw slot array and may hold null in empty slots;
                        // instanceof is false for null, so those slots are skipped.
                        for (Object o : set.keys()) {
                            if (o instanceof Disposable) {
                                try {
                                    ((Disposable) o).dispose();
                                } catch (Throwable ex) {
                                    FocusHelper.throwIfFatal(ex);
                                    if (errors == null) {
                                        errors = new ArrayList<>();
                                    }
                                    errors.add(ex);
                                }
                            }
                        }
                        if (errors != null) {
                            if (errors.size() == 1) {
                                throw ExceptionHelper.wrapOrThrow(errors.get(0));
                            }
                            throw new CompositeException(errors);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isDisposed() {
        switch (kind) {
            default:
            case 0: {
                return disposed;
            }
        }
    }
}
