/*
 * Lists scanned Bluetooth devices and starts a connection when one is tapped. The constructor
 * builds a DeviceListAdapter whose click callback does the connect work. That callback shows a
 * toast with the device name and logs the MAC address. It then creates the shared BleManager if
 * none exists, asks it to connect by MAC address, and shows a loading dialog when the host is a
 * MainActivity. onCreateView inflates the layout, stores the root and list views, and attaches a
 * fade animator, the adapter and a wrap-content linear layout manager to the RecyclerView.
 */
package app.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.racingcar.android.ui.scanble.WrapContentLinearLayoutManager;
import com.evdaro.rccar.android.R;

import kotlin.Unit;

import app.anim.FadeItemAnimation;

import app.ble.BleManager;

import app.download.RcLogger;

import com.polidea.rxandroidble2.RxBleDevice;
import kotlin.jvm.internal.Intrinsics;

public final class AddBluetoothFragment extends Fragment {

    /**
     * Created once in the constructor, so it outlives any single view; each onCreateView attaches
     * this same adapter to the new RecyclerView.
     */
    public final DeviceListAdapter adapter;

    public View rootView;
    public RecyclerView listView;

    public static final int defaultIndex = 0;

    public AddBluetoothFragment() {
        // Runs when a row is tapped, with that row's ScanResult, and returns Unit to satisfy the
        // function type.
        adapter = new DeviceListAdapter(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            final Fragment fragment = this;
            RxBleDevice bleDevice = it.getBleDevice();
            Intrinsics.checkNotNullExpressionValue(bleDevice, "it.bleDevice");
            int DEFAULT_POSITION = AddBluetoothFragment.defaultIndex;

            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.connect_to_device) + bleDevice.getName(), Toast.LENGTH_SHORT).show();

            RcLogger.instance.logDebug("it.bleDevice.macAddress: " + bleDevice.getMacAddress());

            // BleManager.instance is static, so the first tap in the app creates it, with a null
            // argument, and later taps reuse it.
            if (BleManager.instance == null) {
                BleManager.instance = new BleManager(null);
            }

            BleManager bleManager = BleManager.instance;
            Intrinsics.checkNotNull(bleManager);
            String macAddress = bleDevice.getMacAddress();
            Intrinsics.checkNotNullExpressionValue(macAddress, "device.macAddress");

            bleManager.connect(macAddress);

            FragmentActivity requireActivity = fragment.requireActivity();
            // With any other host activity the connect still runs, but no loading dialog appears.
            MainActivity mainActivity = requireActivity instanceof MainActivity ? (MainActivity) requireActivity : null;
            if (mainActivity != null) {
                mainActivity.showLoadingDialog("Please wait",
                        fragment.getString(R.string.connect_to_device) + bleDevice.getName());
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Inflated with a null parent, so layout_ attributes on the layout's root element are not
        // applied by this call.
        View inflate = inflater.inflate(R.layout.fragment_addition_bluetooth, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026addition_bluetooth, null)");
        this.rootView = inflate;

        View findViewById = inflate.findViewById(R.id.list_recycler_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "mRootView.findViewById(R.id.list_recycler_view)");
        RecyclerView recyclerView = (RecyclerView) findViewById;
        this.listView = recyclerView;

        RecyclerView.ItemAnimator itemAnimator = new FadeItemAnimation();
        // Moves last 50 ms, so rows shifting after an insert settle quickly.
        itemAnimator.setMoveDuration(50);
        recyclerView.setItemAnimator(itemAnimator);
        
        RecyclerView recyclerView2 = this.listView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mListView");
            throw null;
        }

        final DeviceListAdapter deviceListAdapter = this.adapter;
        recyclerView2.setAdapter(deviceListAdapter);

        RecyclerView recyclerView3 = this.listView;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mListView");
            throw null;
        }

        // This is set after the adapter, and both are in place before the view is returned for
        // layout.
        recyclerView3.setLayoutManager(new WrapContentLinearLayoutManager(requireContext()));

        View view = this.rootView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        throw null;
    }
}
