package app.running.bindings;

import androidx.lifecycle.l_2;
import androidx.lifecycle.q_2;

import com.evdaro.racingcar.android.ui.running.RunningFragment;

public final class LiveDataObserverBinder {
    /**
     * Observes liveData for owner. The id i selects which branch of g handles each value.
     */
    public static void observeWith(RunningFragment runningFragment, int i, q_2 liveData, l_2 owner) {
        liveData.e(owner, new RunningFragmentListener(runningFragment, i));
    }
}
