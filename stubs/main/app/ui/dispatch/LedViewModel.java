// Stand-in for the library subscriber that R8 merged into MultiTaskRunnable kind 3 (which nothing
// constructs): it keeps the last value of its controller's stream.
package app.ui.dispatch;

import app.telemetry.TelemetryChartController;

import io.reactivex.functions.Consumer;

public final class LedViewModel implements Consumer<Object> {
    public final TelemetryChartController controller;
    public Object last;

    public LedViewModel(TelemetryChartController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Object value) {
        last = value;
    }
}
