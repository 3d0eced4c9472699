/*
 * Subscribes a new AdvanceListener of the given kind to a LiveData, so it gets updates only while
 * the owner's lifecycle is active.
 */
package advance.callbacks;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.evdaro.racingcar.android.ui.advance.AdvanceFragment;

public final class ObserverRegistrar {
    public static void observe(AdvanceFragment fragment, int kind, LiveData liveData, LifecycleOwner owner) {
        liveData.observe(owner, new AdvanceListener(fragment, kind));
    }
}
