/*
 * Handles clicks on the six found-device slots of the scan screen. kind picks the slot: 0 to 4 map
 * to foundDevice1 through foundDevice5, and every other value maps to foundDevice6. Each branch
 * does the same three steps. It requires the fragment's binding, animates that slot's FrameLayout,
 * and then asks the fragment to connect to the device given at construction. The fragment's
 * binding must be assigned before any of these clicks arrive.
 */
package app.scan;

import android.view.View;
import android.widget.FrameLayout;

import com.evdaro.racingcar.android.ui.scanble.ScanBLEFragment;

import com.polidea.rxandroidble2.RxBleDevice;
import kotlin.jvm.internal.Intrinsics;

import ui.binding.ScanBleBinding;

public final class ScanDeviceClickListener implements View.OnClickListener {

    public final ScanBLEFragment fragment;
    /**
     * Captured at construction; a click connects to this object rather than looking up what the
     * slot currently holds.
     */
    public final RxBleDevice device;
    /**
     * Only selects which slot view is animated; the connect call is identical in every branch.
     */
    public final int kind;

    public ScanDeviceClickListener(final ScanBLEFragment fragment, final RxBleDevice device, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public final void onClick(final View it) {
        switch (this.kind) {
            // The cases differ only in the binding field they read; a new slot needs both a new
            // case and a matching binding field.
            case 0:
                final ScanBLEFragment fragment0 = this.fragment;
                final RxBleDevice device0 = this.device;
                final int DEFAULT_POSITION = ScanBLEFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment0, "this$0");

                ScanBleBinding bindingNullable0 = fragment0.binding;
                // If the binding is unset, this throws an uninitialized-property exception naming
                // binding, and neither the animation nor the connection runs.
                if (bindingNullable0 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FrameLayout slot1 = bindingNullable0.foundDevice1;
                Intrinsics.checkNotNullExpressionValue(slot1, "binding.foundDevice1");
                // The animation starts first, so if connectToDevice throws, the slot has already
                // animated.
                fragment0.animateDeviceFound(slot1);

                fragment0.connectToDevice(device0);
                return;
            case 1:
                final ScanBLEFragment fragment1 = this.fragment;
                final RxBleDevice device1 = this.device;
                final int DEFAULT_POSITION1 = ScanBLEFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment1, "this$0");


                ScanBleBinding bindingNullable1 = fragment1.binding;
                if (bindingNullable1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FrameLayout slot2 = bindingNullable1.foundDevice2;
                Intrinsics.checkNotNullExpressionValue(slot2, "binding.foundDevice2");
                fragment1.animateDeviceFound(slot2);

                fragment1.connectToDevice(device1);
                return;
            case 2:
                final ScanBLEFragment fragment2 = this.fragment;
                final RxBleDevice device2 = this.device;
                final int DEFAULT_POSITION2 = ScanBLEFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");

                ScanBleBinding bindingNullable2 = fragment2.binding;
                if (bindingNullable2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FrameLayout slot3 = bindingNullable2.foundDevice3;
                Intrinsics.checkNotNullExpressionValue(slot3, "binding.foundDevice3");
                fragment2.animateDeviceFound(slot3);

                fragment2.connectToDevice(device2);
                return;
            case 3:
                final ScanBLEFragment fragment3 = this.fragment;
                final RxBleDevice device3 = this.device;
                final int DEFAULT_POSITION3 = ScanBLEFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");

                ScanBleBinding bindingNullable3 = fragment3.binding;
                if (bindingNullable3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FrameLayout slot4 = bindingNullable3.foundDevice4;
                Intrinsics.checkNotNullExpressionValue(slot4, "binding.foundDevice4");
                fragment3.animateDeviceFound(slot4);

                fragment3.connectToDevice(device3);
                return;
            case 4:
                final ScanBLEFragment fragment4 = this.fragment;
                final RxBleDevice device4 = this.device;
                final int DEFAULT_POSITION4 = ScanBLEFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment4, "this$0");

                ScanBleBinding bindingNullable4 = fragment4.binding;
                if (bindingNullable4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FrameLayout slot5 = bindingNullable4.foundDevice5;
                Intrinsics.checkNotNullExpressionValue(slot5, "binding.foundDevice5");
                fragment4.animateDeviceFound(slot5);

                fragment4.connectToDevice(device4);
                return;
            // Catches kind 5 as well as any unexpected value, so an out-of-range kind still
            // animates the sixth slot and connects.
            default:
                final ScanBLEFragment fragment5 = this.fragment;
                final RxBleDevice device5 = this.device;
                final int DEFAULT_POSITION5 = ScanBLEFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment5, "this$0");

                ScanBleBinding bindingNullable5 = fragment5.binding;
                if (bindingNullable5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FrameLayout slot6 = bindingNullable5.foundDevice6;
                Intrinsics.checkNotNullExpressionValue(slot6, "binding.foundDevice6");
                fragment5.animateDeviceFound(slot6);

                fragment5.connectToDevice(device5);
        }
    }
}
