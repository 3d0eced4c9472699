/*
 * Shows the connected car's name, board kind, hardware version and firmware version, all read from
 * AppState, with a disconnect button and, for boards flagged to show only the firmware-update
 * screen, a button that leads there. onCreateView inflates the layout and binds every view field,
 * and onViewCreated fills those views and subscribes refresh to the board LiveData so that a later
 * board value fills them again. onResume sends the user back to the scan page whenever the shared
 * BLE connection is down, so this page is only left showing while a car is connected.
 */
package com.evdaro.racingcar.android.ui.deviceinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.ble.BleManager;
import app.click.NavigationClickListener;
import app.click.StartClickListener;
import app.download.AppState;
import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.rccar.android.R;
import app.board.BoardKind;
import kotlin.jvm.internal.Intrinsics;
import androidx.transition.TransitionInflater;

public final class DeviceInfoFragment extends Fragment {

    /**
     * Every view field is bound in onCreateView and read in onViewCreated, so the fill (including
     * the one run by refresh) assumes onCreateView has already run for the current view.
     */
    public Button disconnectButton;

    public TextView deviceInfoName;
    public TextView deviceKindName;
    public TextView deviceHW;
    public TextView deviceFW;
    public Button gotoUpdateFwButton;
    // The link can bring this page up before the pairing ends (the car's heartbeat names screen
    // 0): the page is filled again when the car's board, set with its versions, arrives.
    public final Observer<BoardKind> refresh = kind -> onViewCreated(requireView(), null);


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(R.layout.fragment_device_info, container, false);
        // A fade enter transition is set on each view creation, not just the first.
        TransitionInflater transitionHelper = TransitionInflater.from(requireContext());
        setEnterTransition(transitionHelper.inflateTransition(R.transition.fade));

        // Each lookup is checked at once: if the layout lacks the id, Kotlin's check throws a
        // NullPointerException naming that lookup here rather than failing later in onViewCreated.
        View found = root.findViewById(R.id.disconnectButton);
        Intrinsics.checkNotNullExpressionValue(found, "root.findViewById(R.id.disconnectButton)");
        disconnectButton = (Button) found;
        found = root.findViewById(R.id.gotoUpdateFwButton);
        Intrinsics.checkNotNullExpressionValue(found, "root.findViewById(R.id.gotoUpdateFwButton)");
        gotoUpdateFwButton = (Button) found;

        found = root.findViewById(R.id.deviceInfoName);
        Intrinsics.checkNotNullExpressionValue(found, "root.findViewById(R.id.deviceInfoName)");
        deviceInfoName = (TextView) found;
        found = root.findViewById(R.id.deviceKindName);
        Intrinsics.checkNotNullExpressionValue(found, "root.findViewById(R.id.deviceKindName)");
        deviceKindName = (TextView) found;
        found = root.findViewById(R.id.deviceHW);
        Intrinsics.checkNotNullExpressionValue(found, "root.findViewById(R.id.deviceHW)");
        deviceHW = (TextView) found;
        found = root.findViewById(R.id.deviceFW);
        Intrinsics.checkNotNullExpressionValue(found, "root.findViewById(R.id.deviceFW)");
        deviceFW = (TextView) found;

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The BLE manager is a lazily created shared singleton; the first screen to need it builds
        // it with a null argument.
        if (BleManager.instance == null) {
            BleManager.instance = new BleManager(null);
        }

        BleManager connection = BleManager.instance;
        Intrinsics.checkNotNull(connection);
        // With no connection, the page redirects itself to scanning, but only when hosted by
        // MainActivity; under any other host the cast target stays null and nothing happens.
        if (!connection.isConnected()) {
            Context context = getContext();
            Object candidate = null;
            if (context instanceof MainActivity) {
                candidate = context;
            } else {
                candidate = null;
            }

            MainActivity activity = (MainActivity) candidate;
            if (activity != null) {
                activity.navigateToScanPage();
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Disconnect uses the shared StartClickListener instance, so its behaviour is defined
        // there, not in this fragment.
        disconnectButton.setOnClickListener(StartClickListener.INSTANCE);
        // Values are read straight from AppState and nothing is cached, so refreshing means
        // running this method again.
        deviceInfoName.setText(AppState.currentDevice.name);
        deviceKindName.setText(AppState.rcCar.escType.getValue().displayName);
        deviceHW.setText(AppState.rcCar.hardwareVersion);
        deviceFW.setText(AppState.rcCar.firmwareVersion);

        // Only boards flagged for the update-only screen get a visible button with a listener.
        // INVISIBLE keeps the button's space in the layout, and a listener set by an earlier fill
        // stays attached while the button is hidden.
        BoardKind boardKind = AppState.rcCar.escType.getValue();
        boolean isOnlyUpdateFW = boardKind.shouldDisplayOnlyUpdateFirmwareScreen;
        if (isOnlyUpdateFW) {
            gotoUpdateFwButton.setVisibility(View.VISIBLE);
            gotoUpdateFwButton.setOnClickListener(new NavigationClickListener(this));
        } else {
            gotoUpdateFwButton.setVisibility(View.INVISIBLE);
        }
        // Runs on every fill. LiveData ignores a repeat observe call with the same observer and
        // owner, so refresh is registered once per view. Its first registration delivers the
        // current board once the view is started, which runs one extra fill.
        AppState.rcCar.escType.observe(getViewLifecycleOwner(), refresh);



    }

    public static final int DEFAULT_VALUE = 0;
}
