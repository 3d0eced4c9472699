/*
 * Swipe touch listener for the scan screen; it adds only a stored reference to the scan fragment.
 */
package app.scan;

import android.content.Context;

import app.download.SwipeTouchListener;

import com.evdaro.racingcar.android.ui.scanble.ScanBLEFragment;

public final class ScanSwipeListener extends SwipeTouchListener {
    public final ScanBLEFragment fragment;

    public ScanSwipeListener(ScanBLEFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

}
