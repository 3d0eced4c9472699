// Stand-in for the library subscriber that R8 merged into MultiTaskRunnable kind 3 (which nothing
// constructs): it keeps the last value of its stream.
package app.ui.dispatch;

import app.telemetry.ValueStream;

import io.reactivex.functions.Consumer;

public final class LastValueConsumer implements Consumer<Object> {
    public final ValueStream stream;
    public Object last;

    public LastValueConsumer(ValueStream stream) {
        this.stream = stream;
    }

    @Override
    public void accept(Object value) {
        last = value;
    }
}
