// Stand-in for the container contract of the RxJava copy in app.disposables (RxJava's own
// DisposableContainer takes RxJava's Disposable): a container that detaches a disposable it holds.
package internal;

import app.disposables.Disposable;

public interface DisposableContainer {
    boolean remove(Disposable disposable);
}
