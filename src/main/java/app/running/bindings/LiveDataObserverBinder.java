package app.running.bindings;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.evdaro.racingcar.android.ui.running.RunningFragment;

public final class LiveDataObserverBinder {
    /**
     * Observes liveData for owner. The id i selects which branch of onChanged handles each value.
     */
    public static void observeWith(RunningFragment runningFragment, int i, LiveData liveData, LifecycleOwner owner) {
        liveData.observe(owner, new RunningFragmentListener(runningFragment, i));
    }
}
