/*
 * Drives a Bluetooth device-scan screen. onCreateView looks up every required view by id, throws
 * naming the first one absent, and keeps the views in a ScanBleBinding; every later method reads
 * that binding field and throws if it is still null. onViewCreated hosts AddBluetoothFragment
 * inside contentAddition, wires the click and swipe listeners, starts a bouncing phone image and a
 * staggered pulse animation, hides the six device slots and registers an observer on
 * deviceAdapter. That observer sends adapter positions 0 to 5 to the fixed slots foundDevice1 to
 * foundDevice6 through updateDeviceRow, which names, shows, animates and wires each slot, and
 * enlarges the slot whose MAC address equals the one RccarPreferences holds. connectToDevice
 * creates the BleManager singleton when absent, asks it to connect by MAC address and shows a
 * loading dialog when the host is MainActivity.
 */
package com.evdaro.racingcar.android.ui.scanble;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.download.AppState;
import app.download.AppUtils;
import app.download.RccarPreferences;
import app.download.RcLogger;
import app.ble.BleManager;
import app.ble.ProtocolAction;
import app.scan.AddBluetoothFragment;
import app.scan.DeviceListAdapter;
import app.scan.ScanBleClickListener;
import app.scan.ScanSwipeListener;
import app.scan.ScanDeviceClickListener;
import ui.binding.ScanBleBinding;
import ui.pulse.PulseDrawable;
import ui.pulse.PulseUpdateListener;

import effect.ScaleAnimator;

import com.drasatro.multipulseanimation.MultiPulseLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.evdaro.racingcar.android.ApplicationRacingCar;
import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.rccar.android.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.polidea.rxandroidble2.RxBleDevice;

import com.polidea.rxandroidble2.scan.ScanResult;

/**
 * Every method that touches views goes through binding, which only onCreateView assigns. Each
 * access checks it and throws an uninitialized-property exception naming binding when it is null,
 * so none of these methods may run before onCreateView. The adapter, the observer and the two
 * loaded animations are instance state shared by the observer callbacks, the listeners and the
 * visibility helpers.
 */
public final class ScanBLEFragment extends Fragment {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Null until onCreateView builds it. Nothing here resets it, so after onDestroyView it still
     * points at the old views until the next onCreateView replaces it.
     */
    public ScanBleBinding binding;
    // Item callbacks are ignored; rows are driven by the data observer below.
    public final DeviceListAdapter deviceAdapter = new DeviceListAdapter(result -> Unit.INSTANCE);
    // The observer of deviceAdapter that fills the slots of the current view.
    public RecyclerView.AdapterDataObserver deviceObserver;
    /**
     * Loaded from the enter_from_right resource in onViewCreated and played by
     * setContainerVisible(true). It is null before onViewCreated runs.
     */
    public Animation enterAnimation;
    /**
     * Loaded from exit_to_right in onViewCreated and played when setContainerVisible(false) hides
     * contentAddition.
     */
    public Animation exitAnimation;
    /**
     * Records the last state requested through setContainerVisible: true after it shows
     * contentAddition, false after it hides it.
     */
    public boolean overlayVisible;

    /**
     * Fills the fixed slot foundDevice(position+1) from that adapter position. With animate false,
     * only the title and the visibility change. With animate true, the entry animation and the
     * click listener follow, and a row whose MAC address matches the stored one is also enlarged
     * and prompted for reconnection.
     */
    public static final void updateDeviceRow(ScanBLEFragment fragment, int position, boolean animate) {
        // Reads the adapter's devices list directly. The position here is the same index the
        // observer receives from the adapter notification.
        DeviceListAdapter deviceAdapter = fragment.deviceAdapter;
        ScanResult bleScanResult;
        RxBleDevice bleDevice;
        String name;
        String macAddress;
        // Positions past the end give no scan result. For example, with two devices in the
        // adapter, position 3 leaves bleScanResult, bleDevice and macAddress null, and the title
        // falls back to Device.
        if (position >= deviceAdapter.getItemCount()) {
            bleScanResult = null;
        } else {
            bleScanResult = deviceAdapter.devices.get(position);
        }
        if (bleScanResult != null) {
            bleDevice = bleScanResult.getBleDevice();
        } else {
            bleDevice = null;
        }
        // The assignment inside the condition reads the advertised name only when a device exists.
        // A missing device and a device whose name is null both end with the placeholder title
        // Device.
        if (bleDevice == null || (name = bleDevice.getName()) == null) {
            name = "Device";
        }
        if (bleDevice == null) {
            macAddress = null;
        } else {
            macAddress = bleDevice.getMacAddress();
        }
        // RccarPreferences.instance has to be set before any row is filled; checkNotNull throws a
        // NullPointerException when it is not.
        RccarPreferences rccarPreferences = RccarPreferences.instance;
        Intrinsics.checkNotNull(rccarPreferences);
        // areEqual compares null-safely and otherwise uses equals on the MAC strings. When
        // macAddress is null because the position is past the end, the row counts as connected
        // only if the stored value is null too.
        boolean isConnectedDevice = Intrinsics.areEqual(macAddress, rccarPreferences.getConnectedUuid());
        // These locals hold the positions 4, 1, 3 and 2. They serve both as comparison values in
        // the ladder below and as the index handed to ScanDeviceClickListener, so every slot's
        // listener receives its own adapter position, from 0 for foundDevice1 to 5 for
        // foundDevice6.
        int slot5Position = 4;
        int slot2Position = 1;
        int slot4Position = 3;
        int slot3Position = 2;
        // Chooses one of the six fixed slots: position 0 fills foundDevice1 and position 5 fills
        // foundDevice6. Any other position, negative or 6 and above, returns without touching a
        // view, so a seventh device stays in the adapter but never gets a slot.
        if (position != 0) {
            if (position != 1) {
                if (position != slot3Position) {
                    if (position != slot4Position) {
                        if (position != slot5Position) {
                            if (position != 5) {
                                return;
                            }
                            // Slot six, filled from position 5. Every branch follows the same
                            // order: title, visibility, then, only when animate is true, entry
                            // animation, click listener and the connected-device highlight.
                            ScanBleBinding scanBleBinding = fragment.binding;
                            if (scanBleBinding != null) {
                                // The title is set before the early return for animate false, so a
                                // range-changed notification still renames the slot.
                                scanBleBinding.foundDeviceTitle6.setText(name);
                                ScanBleBinding scanBleBinding2 = fragment.binding;
                                if (scanBleBinding2 != null) {
                                    scanBleBinding2.foundDevice6.setVisibility(View.VISIBLE);
                                    // Returning here keeps whatever click listener an earlier call
                                    // with animate true set on this slot.
                                    if (!animate) {
                                        return;
                                    }
                                    ScanBleBinding scanBleBinding3 = fragment.binding;
                                    if (scanBleBinding3 != null) {
                                        FrameLayout frameLayout2 = scanBleBinding3.foundDevice6;
                                        Intrinsics.checkNotNullExpressionValue(frameLayout2, "binding.foundDevice6");
                                        // The entry animation runs before the listener is
                                        // attached. Both happen on every insertion notification
                                        // for this position, so a later insert replaces the
                                        // listener with one bound to the newly inserted device.
                                        fragment.playDeviceEntryAnimation(frameLayout2);
                                        ScanBleBinding scanBleBinding4 = fragment.binding;
                                        if (scanBleBinding4 != null) {
                                            // The listener captures bleDevice as it is at this
                                            // moment; a null device from a past-the-end position
                                            // is passed on unchanged. The last argument 5 equals
                                            // this slot's adapter position.
                                            scanBleBinding4.foundDevice6.setOnClickListener(new ScanDeviceClickListener(fragment, bleDevice, 5));
                                            // A device other than the stored one stops here,
                                            // leaving the slot at the size the entry animation
                                            // ends on.
                                            if (!isConnectedDevice) {
                                                return;
                                            }
                                            ScanBleBinding scanBleBinding5 = fragment.binding;
                                            if (scanBleBinding5 != null) {
                                                FrameLayout frameLayout3 = scanBleBinding5.foundDevice6;
                                                Intrinsics.checkNotNullExpressionValue(frameLayout3, "binding.foundDevice6");
                                                // animateDeviceFound first resets every visible
                                                // slot, this one included since it was just made
                                                // visible, and then starts its own scale animation
                                                // on this slot only.
                                                fragment.animateDeviceFound(frameLayout3);
                                                // Shows the reconnect toast and loading dialog; it
                                                // does nothing when AppState.isConnecting is true.
                                                fragment.showReconnectPrompt(bleDevice);
                                                return;
                                            } else {
                                                // throwUninitializedPropertyAccessException always
                                                // throws, so the throw null after it is never
                                                // reached and only ends the branch under Java's
                                                // rules for statements that must not fall through.
                                                // The same pair closes every null check of binding
                                                // in this class.
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            ScanBleBinding scanBleBinding6 = fragment.binding;
                            if (scanBleBinding6 != null) {
                                // Slot five, filled from position 4 with the same steps as slot
                                // six.
                                scanBleBinding6.foundDeviceTitle5.setText(name);
                                ScanBleBinding scanBleBinding7 = fragment.binding;
                                if (scanBleBinding7 != null) {
                                    // Visibility is set even when animate is false, so a slot that
                                    // onItemRangeRemoved made invisible shows again on a change
                                    // notification for the same position.
                                    scanBleBinding7.foundDevice5.setVisibility(View.VISIBLE);
                                    if (!animate) {
                                        return;
                                    }
                                    ScanBleBinding scanBleBinding8 = fragment.binding;
                                    if (scanBleBinding8 != null) {
                                        FrameLayout frameLayout4 = scanBleBinding8.foundDevice5;
                                        Intrinsics.checkNotNullExpressionValue(frameLayout4, "binding.foundDevice5");
                                        // The entry animation grows the slot from scale 0 through
                                        // 1.2 back to 1.0 over 400 ms.
                                        fragment.playDeviceEntryAnimation(frameLayout4);
                                        ScanBleBinding scanBleBinding9 = fragment.binding;
                                        if (scanBleBinding9 != null) {
                                            // slot5Position is 4, the adapter position of this
                                            // slot.
                                            scanBleBinding9.foundDevice5.setOnClickListener(new ScanDeviceClickListener(fragment, bleDevice, slot5Position));
                                            if (!isConnectedDevice) {
                                                return;
                                            }
                                            ScanBleBinding scanBleBinding10 = fragment.binding;
                                            if (scanBleBinding10 != null) {
                                                FrameLayout frameLayout5 = scanBleBinding10.foundDevice5;
                                                Intrinsics.checkNotNullExpressionValue(frameLayout5, "binding.foundDevice5");
                                                // When the stored value equals this device's MAC,
                                                // isConnectedDevice is true: the slot is reset
                                                // together with every other visible slot, then
                                                // enlarged, and the reconnect prompt follows.
                                                fragment.animateDeviceFound(frameLayout5);
                                                fragment.showReconnectPrompt(bleDevice);
                                                return;
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                    } else {
                        ScanBleBinding scanBleBinding11 = fragment.binding;
                        if (scanBleBinding11 != null) {
                            // Slot four, filled from position 3.
                            scanBleBinding11.foundDeviceTitle4.setText(name);
                            ScanBleBinding scanBleBinding12 = fragment.binding;
                            if (scanBleBinding12 != null) {
                                scanBleBinding12.foundDevice4.setVisibility(View.VISIBLE);
                                // With animate false, as sent by onItemRangeChanged, nothing after
                                // this point runs, so no entry animation, no new click listener
                                // and no highlight is applied.
                                if (!animate) {
                                    return;
                                }
                                ScanBleBinding scanBleBinding13 = fragment.binding;
                                if (scanBleBinding13 != null) {
                                    FrameLayout frameLayout6 = scanBleBinding13.foundDevice4;
                                    Intrinsics.checkNotNullExpressionValue(frameLayout6, "binding.foundDevice4");
                                    fragment.playDeviceEntryAnimation(frameLayout6);
                                    ScanBleBinding scanBleBinding14 = fragment.binding;
                                    if (scanBleBinding14 != null) {
                                        // Passes slot4Position, which is 3.
                                        scanBleBinding14.foundDevice4.setOnClickListener(new ScanDeviceClickListener(fragment, bleDevice, slot4Position));
                                        if (!isConnectedDevice) {
                                            return;
                                        }
                                        ScanBleBinding scanBleBinding15 = fragment.binding;
                                        if (scanBleBinding15 != null) {
                                            FrameLayout frameLayout7 = scanBleBinding15.foundDevice4;
                                            Intrinsics.checkNotNullExpressionValue(frameLayout7, "binding.foundDevice4");
                                            fragment.animateDeviceFound(frameLayout7);
                                            fragment.showReconnectPrompt(bleDevice);
                                            return;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                } else {
                    ScanBleBinding scanBleBinding16 = fragment.binding;
                    if (scanBleBinding16 != null) {
                        // Slot three, filled from position 2.
                        scanBleBinding16.foundDeviceTitle3.setText(name);
                        ScanBleBinding scanBleBinding17 = fragment.binding;
                        if (scanBleBinding17 != null) {
                            scanBleBinding17.foundDevice3.setVisibility(View.VISIBLE);
                            if (!animate) {
                                return;
                            }
                            ScanBleBinding scanBleBinding18 = fragment.binding;
                            if (scanBleBinding18 != null) {
                                FrameLayout frameLayout8 = scanBleBinding18.foundDevice3;
                                Intrinsics.checkNotNullExpressionValue(frameLayout8, "binding.foundDevice3");
                                fragment.playDeviceEntryAnimation(frameLayout8);
                                ScanBleBinding scanBleBinding19 = fragment.binding;
                                if (scanBleBinding19 != null) {
                                    // Passes slot3Position, which is 2.
                                    scanBleBinding19.foundDevice3.setOnClickListener(new ScanDeviceClickListener(fragment, bleDevice, slot3Position));
                                    if (!isConnectedDevice) {
                                        return;
                                    }
                                    ScanBleBinding scanBleBinding20 = fragment.binding;
                                    if (scanBleBinding20 != null) {
                                        FrameLayout frameLayout9 = scanBleBinding20.foundDevice3;
                                        Intrinsics.checkNotNullExpressionValue(frameLayout9, "binding.foundDevice3");
                                        // Only a row reached with animate true can be highlighted;
                                        // a change notification never enlarges a slot even when
                                        // its device matches the stored MAC.
                                        fragment.animateDeviceFound(frameLayout9);
                                        fragment.showReconnectPrompt(bleDevice);
                                        return;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                ScanBleBinding scanBleBinding21 = fragment.binding;
                if (scanBleBinding21 != null) {
                    // Slot two, filled from position 1.
                    scanBleBinding21.foundDeviceTitle2.setText(name);
                    ScanBleBinding scanBleBinding22 = fragment.binding;
                    if (scanBleBinding22 != null) {
                        scanBleBinding22.foundDevice2.setVisibility(View.VISIBLE);
                        if (!animate) {
                            return;
                        }
                        ScanBleBinding scanBleBinding23 = fragment.binding;
                        if (scanBleBinding23 != null) {
                            FrameLayout frameLayout10 = scanBleBinding23.foundDevice2;
                            Intrinsics.checkNotNullExpressionValue(frameLayout10, "binding.foundDevice2");
                            fragment.playDeviceEntryAnimation(frameLayout10);
                            ScanBleBinding scanBleBinding24 = fragment.binding;
                            if (scanBleBinding24 != null) {
                                // Passes slot2Position, which is 1.
                                scanBleBinding24.foundDevice2.setOnClickListener(new ScanDeviceClickListener(fragment, bleDevice, slot2Position));
                                if (!isConnectedDevice) {
                                    return;
                                }
                                ScanBleBinding scanBleBinding25 = fragment.binding;
                                if (scanBleBinding25 != null) {
                                    FrameLayout frameLayout11 = scanBleBinding25.foundDevice2;
                                    Intrinsics.checkNotNullExpressionValue(frameLayout11, "binding.foundDevice2");
                                    fragment.animateDeviceFound(frameLayout11);
                                    fragment.showReconnectPrompt(bleDevice);
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            ScanBleBinding scanBleBinding26 = fragment.binding;
            if (scanBleBinding26 != null) {
                // Slot one, filled from position 0.
                scanBleBinding26.foundDeviceTitle1.setText(name);
                ScanBleBinding scanBleBinding27 = fragment.binding;
                if (scanBleBinding27 != null) {
                    scanBleBinding27.foundDevice1.setVisibility(View.VISIBLE);
                    if (!animate) {
                        return;
                    }
                    ScanBleBinding scanBleBinding28 = fragment.binding;
                    if (scanBleBinding28 != null) {
                        FrameLayout frameLayout12 = scanBleBinding28.foundDevice1;
                        Intrinsics.checkNotNullExpressionValue(frameLayout12, "binding.foundDevice1");
                        fragment.playDeviceEntryAnimation(frameLayout12);
                        ScanBleBinding scanBleBinding29 = fragment.binding;
                        if (scanBleBinding29 != null) {
                            // The literal 0 matches this slot's adapter position, like the named
                            // locals used for the other slots.
                            scanBleBinding29.foundDevice1.setOnClickListener(new ScanDeviceClickListener(fragment, bleDevice, 0));
                            if (!isConnectedDevice) {
                                return;
                            }
                            ScanBleBinding scanBleBinding30 = fragment.binding;
                            if (scanBleBinding30 != null) {
                                FrameLayout frameLayout13 = scanBleBinding30.foundDevice1;
                                Intrinsics.checkNotNullExpressionValue(frameLayout13, "binding.foundDevice1");
                                fragment.animateDeviceFound(frameLayout13);
                                // Each inserted row whose MAC equals the stored one reaches the
                                // prompt. If the same address were inserted at two positions, both
                                // calls would reach showReconnectPrompt, and only its
                                // AppState.isConnecting check could stop the second.
                                fragment.showReconnectPrompt(bleDevice);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * A null device is ignored. Otherwise the toast comes first, then the connection request, then
     * the dialog; the request is made even when the host activity is not MainActivity.
     */
    public final void connectToDevice(RxBleDevice device) {
        if (device != null) {
            // stringPlus appends the device name to the localized connect_to_device text.
            Toast.makeText(requireContext(), Intrinsics.stringPlus(getString(R.string.connect_to_device), device.getName()), Toast.LENGTH_SHORT).show();
            BleManager bleManager = BleManager.instance;
            MainActivity activity = null;
            // Creates the BleManager singleton on first use with a null argument; later calls
            // reuse whatever instance is already stored.
            if (bleManager == null) {
               BleManager.instance = new BleManager(null);
            }
            BleManager connection = BleManager.instance;
            // Re-reads the static field after the possible creation; checkNotNull throws if it is
            // still null.
            Intrinsics.checkNotNull(connection);
            String macAddress = device.getMacAddress();
            // Throws a NullPointerException naming device.macAddress when the device reports no
            // address, before connect is called.
            Intrinsics.checkNotNullExpressionValue(macAddress, "device.macAddress");
            connection.connect(macAddress);
            FragmentActivity requireActivity = requireActivity();
            // The cast is guarded, so a host of another type leaves activity null and only the
            // dialog is skipped.
            if ((requireActivity instanceof MainActivity)) {
                activity = (MainActivity) requireActivity;
            }
            if (activity != null) {
                // The dialog title is the fixed text Please wait; the message repeats the toast
                // text.
                activity.showLoadingDialog("Please wait", Intrinsics.stringPlus(getString(R.string.connect_to_device), device.getName()));
            }
        }
    }

    /**
     * Only informs the user: it shows a toast and, under MainActivity, a loading dialog, but makes
     * no BleManager call itself.
     */
    public final void showReconnectPrompt(RxBleDevice device) {
        // Skipped for a null device and while AppState.isConnecting is true.
        if (device != null && !AppState.isConnecting) {
            Toast.makeText(requireContext(), Intrinsics.stringPlus(getString(R.string.reconnect_to_device), device.getName()), Toast.LENGTH_SHORT).show();
            FragmentActivity requireActivity = requireActivity();
            MainActivity activity = null;
            if ((requireActivity instanceof MainActivity)) {
                activity = (MainActivity) requireActivity;
            }
            if (activity != null) {
                activity.showLoadingDialog("Please wait", Intrinsics.stringPlus(getString(R.string.reconnect_to_device), device.getName()));
            }
        }
    }

    /**
     * Binds the views by hand: each id is looked up in turn under the inflated root, and only when
     * all twenty-one lookups succeed is ScanBleBinding built and its root returned.
     */
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws if the framework passes a null inflater.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_bluetooth, container, false);
        // missingId always holds the id currently being looked up. The exception at the end therefore
        // names the first required view that is missing.
        int missingId = R.id.bluetoothContainer;
        // findChildViewById searches the root's descendants for the id. A null result skips every
        // deeper branch and reaches the exception at the end.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.bluetoothContainer);
        if (linearLayout != null) {
            missingId = R.id.contentAddition;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(root, R.id.contentAddition);
            if (frameLayout != null) {
                missingId = R.id.enablePermissionButton;
                Button button = (Button) ViewBindings.findChildViewById(root, R.id.enablePermissionButton);
                if (button != null) {
                    missingId = R.id.enablePermissionTextView;
                    TextView textView = (TextView) ViewBindings.findChildViewById(root, R.id.enablePermissionTextView);
                    if (textView != null) {
                        missingId = R.id.foundDevice1;
                        FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(root, R.id.foundDevice1);
                        if (frameLayout2 != null) {
                            missingId = R.id.foundDevice2;
                            FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(root, R.id.foundDevice2);
                            if (frameLayout3 != null) {
                                missingId = R.id.foundDevice3;
                                FrameLayout frameLayout4 = (FrameLayout) ViewBindings.findChildViewById(root, R.id.foundDevice3);
                                if (frameLayout4 != null) {
                                    missingId = R.id.foundDevice4;
                                    FrameLayout frameLayout5 = (FrameLayout) ViewBindings.findChildViewById(root, R.id.foundDevice4);
                                    if (frameLayout5 != null) {
                                        missingId = R.id.foundDevice5;
                                        FrameLayout frameLayout6 = (FrameLayout) ViewBindings.findChildViewById(root, R.id.foundDevice5);
                                        if (frameLayout6 != null) {
                                            missingId = R.id.foundDevice6;
                                            FrameLayout frameLayout7 = (FrameLayout) ViewBindings.findChildViewById(root, R.id.foundDevice6);
                                            if (frameLayout7 != null) {
                                                missingId = R.id.foundDeviceTitle1;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(root, R.id.foundDeviceTitle1);
                                                if (textView2 != null) {
                                                    missingId = R.id.foundDeviceTitle2;
                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(root, R.id.foundDeviceTitle2);
                                                    if (textView3 != null) {
                                                        missingId = R.id.foundDeviceTitle3;
                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(root, R.id.foundDeviceTitle3);
                                                        if (textView4 != null) {
                                                            missingId = R.id.foundDeviceTitle4;
                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(root, R.id.foundDeviceTitle4);
                                                            if (textView5 != null) {
                                                                missingId = R.id.foundDeviceTitle5;
                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(root, R.id.foundDeviceTitle5);
                                                                if (textView6 != null) {
                                                                    missingId = R.id.foundDeviceTitle6;
                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(root, R.id.foundDeviceTitle6);
                                                                    if (textView7 != null) {
                                                                        // The root itself is cast to ConstraintLayout
                                                                        // without a lookup; a layout whose root has another
                                                                        // type fails here with a ClassCastException.
                                                                        ConstraintLayout constraintLayout = (ConstraintLayout) root;
                                                                        missingId = R.id.phoneImage;
                                                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, R.id.phoneImage);
                                                                        if (imageView != null) {
                                                                            missingId = R.id.rippleView;
                                                                            MultiPulseLayout multiPulseLayout = (MultiPulseLayout) ViewBindings.findChildViewById(root, R.id.rippleView);
                                                                            if (multiPulseLayout != null) {
                                                                                missingId = R.id.searchMoreButton;
                                                                                Button button2 = (Button) ViewBindings.findChildViewById(root, R.id.searchMoreButton);
                                                                                if (button2 != null) {
                                                                                    missingId = R.id.textViewScanBLE;
                                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(root, R.id.textViewScanBLE);
                                                                                    if (textView8 != null) {
                                                                                        missingId = R.id.tv;
                                                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(root, R.id.tv);
                                                                                        if (textView9 != null) {
                                                                                            // The inflated root is passed twice, first and again
                                                                                            // just before phoneImage, with the other views in
                                                                                            // the order they were found.
                                                                                            this.binding = new ScanBleBinding(constraintLayout, linearLayout, frameLayout, button, textView, frameLayout2, frameLayout3, frameLayout4, frameLayout5, frameLayout6, frameLayout7, textView2, textView3, textView4, textView5, textView6, textView7, constraintLayout, imageView, multiPulseLayout, button2, textView8, textView9);
                                                                                            // Each of the four ScanBleClickListener
                                                                                            // registrations in this class differs only by its
                                                                                            // integer: 0 for the root here, 1 for
                                                                                            // enablePermissionButton, 2 for searchMoreButton and
                                                                                            // 3 for bluetoothContainer.
                                                                                            constraintLayout.setOnClickListener(new ScanBleClickListener(this, 0));
                                                                                            ScanBleBinding scanBleBinding = this.binding;
                                                                                            if (scanBleBinding != null) {
                                                                                                ConstraintLayout constraintLayout2 = scanBleBinding.root;
                                                                                                Intrinsics.checkNotNullExpressionValue(constraintLayout2, "binding.root");
                                                                                                // Returns the view held in binding.root to the
                                                                                                // fragment manager.
                                                                                                return constraintLayout2;
                                                                                            }
                                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                            throw null;
                                                                                        }
                                                                                    } else {
                                                                                        missingId = R.id.textViewScanBLE;
                                                                                    }
                                                                                }
                                                                            } else {
                                                                                missingId = R.id.rippleView;
                                                                            }
                                                                        } else {
                                                                            missingId = R.id.phoneImage;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form, so a missing phone
        // image reports a name ending in id/phoneImage.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    // Lifecycle callback: marks the call as handled, then refreshes the device highlights.
    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        // Calling super is required; Fragment throws if an override skips it.
        super.onResume();
        RcLogger.instance.logDebug("onResume()");
        // Runs resetDeviceScale on every visible slot, which clears a highlight left over from
        // before the pause; binding already exists at this point in the lifecycle.
        resetVisibleDeviceScales();
        // The connection-state action is queued, with a delay argument of 1000, only when the permission
        // check on the client returns true. Otherwise nothing is scheduled.
        if (ApplicationRacingCar.getRxBleClient().isScanRuntimePermissionGranted()) {
            AppUtils.runDelayed(1000, ProtocolAction.startScanAction);
        }
    }

    // The adapter outlives the view: the next view registers its own observer.
    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        this.deviceAdapter.unregisterAdapterDataObserver(this.deviceObserver);
    }

    /**
     * Runs after onCreateView has set binding. The six slots are hidden before the observer is
     * registered, so a slot only becomes visible through a later adapter notification; devices
     * already held by the adapter are not drawn again by this method.
     */
    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        // Throws if the framework passes a null view.
        Intrinsics.checkNotNullParameter(view, "view");
        // Passes 0 to AppState.rcCar.updateScreenId each time a view is created.
        AppState.rcCar.updateScreenId(0);
        // Uses the child fragment manager, so AddBluetoothFragment lives inside this fragment and
        // goes away with it.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
        // The four resources are, in order, the enter, exit, pop-enter and pop-exit animations for
        // this transaction.
        backStackRecord.setCustomAnimations(R.anim.enter_from_right,
        R.anim.exit_to_left,
        R.anim.enter_from_left,
        R.anim.exit_to_right);
        // replace removes any fragment already in the contentAddition container before adding the
        // new one.
        backStackRecord.replace(R.id.contentAddition, new AddBluetoothFragment());
        // commit is asynchronous: the child fragment is attached on a later pass of the main
        // thread, not before the next line runs.
        backStackRecord.commit();
        // The same enter_from_right resource also serves as the transaction's enter animation
        // above, and exit_to_right matches its pop-exit resource.
        this.enterAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.enter_from_right);
        this.exitAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.exit_to_right);
        ScanBleBinding scanBleBinding = this.binding;
        if (scanBleBinding != null) {
            // The swipe listener on contentAddition receives the fragment and its context;
            // requireContext throws if the fragment is detached, which it is not during
            // onViewCreated.
            scanBleBinding.contentAddition.setOnTouchListener(new ScanSwipeListener(this, requireContext()));
            ScanBleBinding scanBleBinding2 = this.binding;
            if (scanBleBinding2 != null) {
                scanBleBinding2.searchMoreButton.setOnClickListener(new ScanBleClickListener(this, 2));
                ScanBleBinding scanBleBinding3 = this.binding;
                if (scanBleBinding3 != null) {
                    scanBleBinding3.bluetoothContainer.setOnClickListener(new ScanBleClickListener(this, 3));
                    ScanBleBinding scanBleBinding4 = this.binding;
                    if (scanBleBinding4 != null) {
                        scanBleBinding4.enablePermissionButton.setOnClickListener(new ScanBleClickListener(this, 1));
                        // The permission button and its text start hidden on every new view.
                        setPermissionPromptHidden(true);
                        // The bounce lasts 1500 ms per cycle and repeats without end on
                        // phoneImage.
                        YoYo.AnimationComposer duration = YoYo.with(Techniques.Bounce).duration(1500);
                        ScanBleBinding scanBleBinding5 = this.binding;
                        if (scanBleBinding5 != null) {
                            duration.repeat(YoYo.INFINITE).playOn(scanBleBinding5.phoneImage);
                            ScanBleBinding scanBleBinding6 = this.binding;
                            if (scanBleBinding6 != null) {
                                // Restart the pulse animation: one drawable and one staggered animator per pulse.
                                MultiPulseLayout rippleView = scanBleBinding6.rippleView;
                                // The previous set is cancelled before pulses are cleared and refilled,
                                // so its update listeners stop while the list is rebuilt. After
                                // this block, animatorSet holds only the new set.
                                rippleView.animatorSet.cancel();
                                rippleView.animatorSet.getChildAnimations().clear();
                                rippleView.pulses.clear();
                                rippleView.postInvalidate();
                                ArrayList<Animator> animators = new ArrayList<>();
                                int pulseCount = rippleView.pulseCount;
                                for (int index = 0; index < pulseCount; index++) {
                                    // Each pulse gets a fresh drawable built from the layout's
                                    // color, paint style, line size and maximum radius, added to
                                    // pulses in index order, so index i of pulses matches the
                                    // animator built for index i.
                                    PulseDrawable pulse = new PulseDrawable(rippleView.color, rippleView.paintStyle, rippleView.lineSize, rippleView.maxRadius);
                                    rippleView.pulses.add(pulse);
                                    if (index == 0) {
                                        // Only the first drawable receives drawableCallback;
                                        // the other drawables get none.
                                        pulse.setCallback(rippleView.drawableCallback);
                                    }
                                    // ObjectAnimator finds the property by reflection, calling
                                    // setAnimValue on animTarget with values running from 0 to 1
                                    // in each cycle.
                                    ObjectAnimator animator = ObjectAnimator.ofFloat(rippleView.animTarget, "animValue", 0.0f, 1.0f);
                                    // The start delays spread the pulses evenly over one cycle of
                                    // duration. With duration = 1000 and pulseCount = 3 the delays are 0, 333 and 666,
                                    // because the integer division truncates. When the count is
                                    // zero or less, the loop never runs, so this division is never
                                    // reached with pulseCount = 0.
                                    long startDelay = index * rippleView.duration / rippleView.pulseCount;
                                    // INFINITE with RESTART makes every cycle jump back to 0
                                    // instead of reversing from 1.
                                    animator.setRepeatCount(ValueAnimator.INFINITE);
                                    animator.setRepeatMode(ValueAnimator.RESTART);
                                    animator.setStartDelay(startDelay);
                                    // The listener receives the layout, the index and the
                                    // drawable, tying each animator's frames to its own pulse.
                                    animator.addUpdateListener(new PulseUpdateListener(rippleView, index, pulse));
                                    animators.add(animator);
                                }
                                // The new set replaces the cancelled one, so the field now
                                // references only animators built in this loop.
                                rippleView.animatorSet = new AnimatorSet();
                                // AnimatorSet.setDuration overrides each child's own duration.
                                // Every pulse cycle therefore lasts duration, and the start delays above
                                // are fractions of that one cycle.
                                rippleView.animatorSet.setDuration(rippleView.duration);
                                rippleView.animatorSet.playTogether(animators);
                                rippleView.animatorSet.cancel();
                                // Starts all pulses together; the child start delays still stagger
                                // their first cycles.
                                rippleView.animatorSet.start();
                                ScanBleBinding scanBleBinding7 = this.binding;
                                if (scanBleBinding7 != null) {
                                    // INVISIBLE rather than GONE keeps the six slots' space in the
                                    // layout while no device fills them.
                                    scanBleBinding7.foundDevice1.setVisibility(View.INVISIBLE);
                                    ScanBleBinding scanBleBinding8 = this.binding;
                                    if (scanBleBinding8 != null) {
                                        scanBleBinding8.foundDevice2.setVisibility(View.INVISIBLE);
                                        ScanBleBinding scanBleBinding9 = this.binding;
                                        if (scanBleBinding9 != null) {
                                            scanBleBinding9.foundDevice3.setVisibility(View.INVISIBLE);
                                            ScanBleBinding scanBleBinding10 = this.binding;
                                            if (scanBleBinding10 != null) {
                                                scanBleBinding10.foundDevice4.setVisibility(View.INVISIBLE);
                                                ScanBleBinding scanBleBinding11 = this.binding;
                                                if (scanBleBinding11 != null) {
                                                    scanBleBinding11.foundDevice5.setVisibility(View.INVISIBLE);
                                                    ScanBleBinding scanBleBinding12 = this.binding;
                                                    if (scanBleBinding12 != null) {
                                                        scanBleBinding12.foundDevice6.setVisibility(View.INVISIBLE);
                                                        // The observer's onItemRangeChanged refreshes a slot
                                                        // without animation, onItemRangeInserted refreshes it
                                                        // with animation and a click listener, and
                                                        // onItemRangeRemoved hides it. Each reads only
                                                        // the first position of the range and never reads
                                                        // the count. A change covering several rows
                                                        // therefore touches only the first slot.
                                                        this.deviceAdapter.registerAdapterDataObserver(this.deviceObserver = new RecyclerView.AdapterDataObserver() {
                                                            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
                                                            public void onItemRangeChanged(int positionStart, int itemCount) {
                                                                ScanBLEFragment.updateDeviceRow(ScanBLEFragment.this, positionStart, false);
                                                            }

                                                            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
                                                            public void onItemRangeInserted(int positionStart, int itemCount) {
                                                                ScanBLEFragment.updateDeviceRow(ScanBLEFragment.this, positionStart, true);
                                                            }

                                                            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
                                                            public void onItemRangeRemoved(int positionStart, int itemCount) {
                                                                FrameLayout frameLayout;
                                                                // Sends the removed position to its slot, 0 to
                                                                // foundDevice1 through 5 to foundDevice6; any other
                                                                // position returns without a change.
                                                                if (positionStart != 0) {
                                                                    if (positionStart != 1) {
                                                                        if (positionStart != 2) {
                                                                            if (positionStart != 3) {
                                                                                if (positionStart != 4) {
                                                                                    if (positionStart != 5) {
                                                                                        return;
                                                                                    }
                                                                                    ScanBleBinding scanBleBinding = binding;
                                                                                    if (scanBleBinding != null) {
                                                                                        frameLayout = scanBleBinding.foundDevice6;
                                                                                    } else {
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                        throw null;
                                                                                    }
                                                                                } else {
                                                                                    ScanBleBinding scanBleBinding2 = binding;
                                                                                    if (scanBleBinding2 != null) {
                                                                                        frameLayout = scanBleBinding2.foundDevice5;
                                                                                    } else {
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                        throw null;
                                                                                    }
                                                                                }
                                                                            } else {
                                                                                ScanBleBinding scanBleBinding3 = binding;
                                                                                if (scanBleBinding3 != null) {
                                                                                    frameLayout = scanBleBinding3.foundDevice4;
                                                                                } else {
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                    throw null;
                                                                                }
                                                                            }
                                                                        } else {
                                                                            ScanBleBinding scanBleBinding4 = binding;
                                                                            if (scanBleBinding4 != null) {
                                                                                frameLayout = scanBleBinding4.foundDevice3;
                                                                            } else {
                                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                throw null;
                                                                            }
                                                                        }
                                                                    } else {
                                                                        ScanBleBinding scanBleBinding5 = binding;
                                                                        if (scanBleBinding5 != null) {
                                                                            frameLayout = scanBleBinding5.foundDevice2;
                                                                        } else {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                    }
                                                                } else {
                                                                    ScanBleBinding scanBleBinding6 = binding;
                                                                    if (scanBleBinding6 != null) {
                                                                        frameLayout = scanBleBinding6.foundDevice1;
                                                                    } else {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                }
                                                                // Only visibility changes: the title text and click
                                                                // listener stay on the hidden slot until a later
                                                                // insertion overwrites them.
                                                                frameLayout.setVisibility(View.INVISIBLE);
                                                            }
                                                        });
                                                        // The observer is now held in deviceObserver for
                                                        // onDestroyView to unregister.
                                                        return;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Resets every visible slot first, then starts a ScaleAnimator on this slot with the same
     * first three arguments as resetDeviceScale but 0.8f and 1.3f as its last two, in place of
     * 1.0f and 1.0f.
     */
    public final void animateDeviceFound(FrameLayout frameLayout) {
        resetVisibleDeviceScales();
        new ScaleAnimator(5, 100.0, 3.0, 0.8f, 1.3f).start(frameLayout);
    }

    /**
     * Its last two arguments are both 1.0f; resetVisibleDeviceScales applies it to each visible
     * slot.
     */
    public final void resetDeviceScale(FrameLayout frameLayout) {
        new ScaleAnimator(5, 100.0, 3.0, 1.0f, 1.0f).start(frameLayout);
    }

    public final void playDeviceEntryAnimation(FrameLayout frameLayout) {
        AnimatorSet animatorSet = new AnimatorSet();
        // setDuration on the set overrides the children's durations, so both axes animate over 400
        // ms.
        animatorSet.setDuration(400L);
        // The set passes this interpolator to its child animators, so both axes ease in and out on
        // the same curve.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayList arrayList = new ArrayList();
        // ObjectAnimator capitalizes the property name to find the setter, so ScaleX resolves to
        // setScaleX. Three keyframes give an overshoot: from 0 up to 1.2 and back to 1.0.
        arrayList.add(ObjectAnimator.ofFloat(frameLayout, "ScaleX", 0.0f, 1.2f, 1.0f));
        arrayList.add(ObjectAnimator.ofFloat(frameLayout, "ScaleY", 0.0f, 1.2f, 1.0f));
        // playTogether keeps the X and Y scale in step, so the slot grows evenly in both
        // directions.
        animatorSet.playTogether(arrayList);
        animatorSet.start();
    }

    /**
     * Walks slots one to six in order and resets only those currently VISIBLE; invisible slots
     * keep whatever scale they had.
     */
    public final void resetVisibleDeviceScales() {
        ScanBleBinding scanBleBinding = this.binding;
        if (scanBleBinding != null) {
            if (scanBleBinding.foundDevice1.getVisibility() == View.VISIBLE) {
                ScanBleBinding scanBleBinding2 = this.binding;
                if (scanBleBinding2 != null) {
                    FrameLayout frameLayout = scanBleBinding2.foundDevice1;
                    Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.foundDevice1");
                    resetDeviceScale(frameLayout);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            ScanBleBinding scanBleBinding3 = this.binding;
            if (scanBleBinding3 != null) {
                if (scanBleBinding3.foundDevice2.getVisibility() == View.VISIBLE) {
                    ScanBleBinding scanBleBinding4 = this.binding;
                    if (scanBleBinding4 != null) {
                        FrameLayout frameLayout2 = scanBleBinding4.foundDevice2;
                        Intrinsics.checkNotNullExpressionValue(frameLayout2, "binding.foundDevice2");
                        resetDeviceScale(frameLayout2);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                ScanBleBinding scanBleBinding5 = this.binding;
                if (scanBleBinding5 != null) {
                    if (scanBleBinding5.foundDevice3.getVisibility() == View.VISIBLE) {
                        ScanBleBinding scanBleBinding6 = this.binding;
                        if (scanBleBinding6 != null) {
                            FrameLayout frameLayout3 = scanBleBinding6.foundDevice3;
                            Intrinsics.checkNotNullExpressionValue(frameLayout3, "binding.foundDevice3");
                            resetDeviceScale(frameLayout3);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    ScanBleBinding scanBleBinding7 = this.binding;
                    if (scanBleBinding7 != null) {
                        if (scanBleBinding7.foundDevice4.getVisibility() == View.VISIBLE) {
                            ScanBleBinding scanBleBinding8 = this.binding;
                            if (scanBleBinding8 != null) {
                                FrameLayout frameLayout4 = scanBleBinding8.foundDevice4;
                                Intrinsics.checkNotNullExpressionValue(frameLayout4, "binding.foundDevice4");
                                resetDeviceScale(frameLayout4);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                        ScanBleBinding scanBleBinding9 = this.binding;
                        if (scanBleBinding9 != null) {
                            if (scanBleBinding9.foundDevice5.getVisibility() == View.VISIBLE) {
                                ScanBleBinding scanBleBinding10 = this.binding;
                                if (scanBleBinding10 != null) {
                                    FrameLayout frameLayout5 = scanBleBinding10.foundDevice5;
                                    Intrinsics.checkNotNullExpressionValue(frameLayout5, "binding.foundDevice5");
                                    resetDeviceScale(frameLayout5);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            }
                            ScanBleBinding scanBleBinding11 = this.binding;
                            if (scanBleBinding11 != null) {
                                if (scanBleBinding11.foundDevice6.getVisibility() == View.VISIBLE) {
                                    ScanBleBinding scanBleBinding12 = this.binding;
                                    if (scanBleBinding12 != null) {
                                        FrameLayout frameLayout6 = scanBleBinding12.foundDevice6;
                                        Intrinsics.checkNotNullExpressionValue(frameLayout6, "binding.foundDevice6");
                                        resetDeviceScale(frameLayout6);
                                        // Slot six is the last one, so the method returns right
                                        // after resetting it; the other return below covers slot
                                        // six being hidden.
                                        return;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Shows or hides contentAddition with its slide animation and records the requested state in
     * overlayVisible.
     */
    public final void setContainerVisible(boolean visible) {
        if (visible) {
            ScanBleBinding scanBleBinding = this.binding;
            if (scanBleBinding != null) {
                // Made visible before the animation starts, so the enter slide is drawn from its
                // first frame.
                scanBleBinding.contentAddition.setVisibility(View.VISIBLE);
                ScanBleBinding scanBleBinding2 = this.binding;
                if (scanBleBinding2 != null) {
                    scanBleBinding2.contentAddition.startAnimation(this.enterAnimation);
                    this.overlayVisible = true;
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ScanBleBinding scanBleBinding3 = this.binding;
        if (scanBleBinding3 != null) {
            // Set INVISIBLE before the exit animation starts; a parent still draws a child that
            // has a running Animation even while it is invisible, so the slide out is seen until
            // it finishes.
            scanBleBinding3.contentAddition.setVisibility(View.INVISIBLE);
            ScanBleBinding scanBleBinding4 = this.binding;
            if (scanBleBinding4 != null) {
                scanBleBinding4.contentAddition.startAnimation(this.exitAnimation);
                this.overlayVisible = false;
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * hidden true makes both the permission button and its text INVISIBLE, false makes both
     * VISIBLE; INVISIBLE keeps their space in the layout.
     */
    public final void setPermissionPromptHidden(boolean hidden) {
        int visibility;
        ScanBleBinding scanBleBinding;
        if (hidden) {
            ScanBleBinding scanBleBinding2 = this.binding;
            if (scanBleBinding2 != null) {
                scanBleBinding2.enablePermissionButton.setVisibility(View.INVISIBLE);
                visibility = View.INVISIBLE;
                scanBleBinding = this.binding;
                if (scanBleBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            ScanBleBinding scanBleBinding3 = this.binding;
            if (scanBleBinding3 != null) {
                scanBleBinding3.enablePermissionButton.setVisibility(View.VISIBLE);
                visibility = View.VISIBLE;
                scanBleBinding = this.binding;
                if (scanBleBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        // The text view receives the same visibility value as the button, so the two always match
        // after this call.
        scanBleBinding.enablePermissionTextView.setVisibility(visibility);
    }
}
