// Stand-in for the library source that R8 merged into MultiTaskRunnable kind 3 (which nothing
// constructs): a stream of values that subscribers follow.
package app.telemetry;

import io.reactivex.subjects.PublishSubject;

public final class ValueStream {
    public final PublishSubject<Object> observable = PublishSubject.create();
}
