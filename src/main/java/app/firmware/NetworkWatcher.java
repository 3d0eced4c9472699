/*
 * Watches connectivity for the firmware info fragment. Each time a network becomes available or is
 * lost, it logs the event name and calls the fragment's refreshOnUiThread, so the page refreshes
 * on every such change.
 */
package app.firmware;

import android.net.ConnectivityManager;
import android.net.Network;

import app.download.RcLogger;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareInfoFragment;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {

    public final UpdateFirmwareInfoFragment fragment;

    /**
     * Both callbacks share this step and differ only in the name they log.
     */
    private final void onStateChanged(String event) {
        RcLogger.instance.logInfo(event);

        fragment.refreshOnUiThread();
    }

    public NetworkWatcher(UpdateFirmwareInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");

        onStateChanged("onAvailable");
    }

    @Override
    public void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");

        onStateChanged("onLost");
    }


}
