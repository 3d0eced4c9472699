/*
 * Sets the given LiveData to the value first, and only then calls pushConfig on the view model.
 */
package app.running.bindings;

import androidx.lifecycle.MutableLiveData;

public final class ValueApplier {
    public static void applyValue(int i, MutableLiveData<Integer> liveData, RunningViewModel runningViewModel) {
        liveData.setValue(i);
        runningViewModel.pushConfig();
    }
}
