package app.running.bindings;

import androidx.lifecycle.q_2;

public final class ValueApplier {
    /**
     * Sets the value before pushConfig, so every applied change also pushes config.
     */
    public static void applyValue(int i, q_2 liveData, RunningViewModel runningViewModel) {
        liveData.j(i);
        runningViewModel.pushConfig();
    }
}
