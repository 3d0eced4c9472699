/*
 * Holds the scan page's views as final fields filled straight from constructor arguments, with no
 * lookup or null check. getRoot exposes root as the ViewBinding root. The device slots and their
 * titles are numbered one to six and kept as separate fields, so code that fills a slot must pick
 * the title with the same number.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drasatro.multipulseanimation.MultiPulseLayout;

/**
 * Views of fragment_bluetooth, the scan page, in the order ScanBLEFragment.onCreateView looks
 * them up. The root comes twice (as the binding's root and as the layout's own root view); the
 * two title texts at the top are passed in but read by nobody.
 */
public final class ScanBleBinding implements ViewBinding {
    /**
     * root is the first argument. layoutRoot, passed later in the list, is a separate parameter
     * and is not what getRoot returns.
     */
    public final ConstraintLayout root;
    public final LinearLayout bluetoothContainer;
    // Holds the full device list (AddBluetoothFragment); slides in over the page.
    public final FrameLayout contentAddition;
    public final Button enablePermissionButton;
    public final TextView enablePermissionTextView;
    // The six slots around the phone, filled from adapter positions 0 to 5.
    public final FrameLayout foundDevice1;
    public final FrameLayout foundDevice2;
    public final FrameLayout foundDevice3;
    public final FrameLayout foundDevice4;
    public final FrameLayout foundDevice5;
    public final FrameLayout foundDevice6;
    /**
     * Title n labels device slot n. Both sets are assigned in matching order, so foundDeviceTitle3
     * goes with foundDevice3.
     */
    public final TextView foundDeviceTitle1;
    public final TextView foundDeviceTitle2;
    public final TextView foundDeviceTitle3;
    public final TextView foundDeviceTitle4;
    public final TextView foundDeviceTitle5;
    public final TextView foundDeviceTitle6;
    public final ImageView phoneImage;
    public final MultiPulseLayout rippleView;
    public final Button searchMoreButton;

    /**
     * The constructor is positional. The six FrameLayouts and the six title TextViews each come in
     * a run of one type, so swapping two arguments within either run compiles and puts a device in
     * the wrong slot.
     */
    public ScanBleBinding(ConstraintLayout root, LinearLayout bluetoothContainer, FrameLayout contentAddition,
                          Button enablePermissionButton, TextView enablePermissionTextView,
                          FrameLayout foundDevice1, FrameLayout foundDevice2, FrameLayout foundDevice3,
                          FrameLayout foundDevice4, FrameLayout foundDevice5, FrameLayout foundDevice6,
                          TextView foundDeviceTitle1, TextView foundDeviceTitle2, TextView foundDeviceTitle3,
                          TextView foundDeviceTitle4, TextView foundDeviceTitle5, TextView foundDeviceTitle6,
                          ConstraintLayout layoutRoot, ImageView phoneImage, MultiPulseLayout rippleView,
                          Button searchMoreButton, TextView textViewScanBLE, TextView tv) {
        this.root = root;
        this.bluetoothContainer = bluetoothContainer;
        this.contentAddition = contentAddition;
        this.enablePermissionButton = enablePermissionButton;
        this.enablePermissionTextView = enablePermissionTextView;
        this.foundDevice1 = foundDevice1;
        this.foundDevice2 = foundDevice2;
        this.foundDevice3 = foundDevice3;
        this.foundDevice4 = foundDevice4;
        this.foundDevice5 = foundDevice5;
        this.foundDevice6 = foundDevice6;
        this.foundDeviceTitle1 = foundDeviceTitle1;
        this.foundDeviceTitle2 = foundDeviceTitle2;
        this.foundDeviceTitle3 = foundDeviceTitle3;
        this.foundDeviceTitle4 = foundDeviceTitle4;
        this.foundDeviceTitle5 = foundDeviceTitle5;
        this.foundDeviceTitle6 = foundDeviceTitle6;
        this.phoneImage = phoneImage;
        this.rippleView = rippleView;
        this.searchMoreButton = searchMoreButton;
    }

    /**
     * Returns the first constructor argument, a ConstraintLayout, although the return type is
     * declared as View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
