/*
 * Keeps an ordered list of Bluetooth scan results behind a RecyclerView. A device reported again
 * replaces its existing row in place. A device seen for the first time is appended only when its
 * advertised name passes a prefix test. Each bound row shows the device name and gets a
 * ButtonClickListener built from this adapter and that row's result. Every change to the list is
 * followed at once by the matching notify call, so list indices and adapter positions stay in
 * step.
 */
package app.scan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdaro.rccar.android.R;
import com.polidea.rxandroidble2.scan.ScanResult;

import kotlin.Unit;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.Intrinsics;

import app.board.BoardKind;

import kotlin.jvm.functions.Function1;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import ui.dialog.ButtonClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class DeviceListAdapter extends RecyclerView.Adapter {
    /**
     * Display order; an index in this list is the adapter position of its row.
     */
    public final List<ScanResult> devices;
    /**
     * Exposed to row click listeners, which receive this adapter in onBindViewHolder.
     */
    public final Function1<ScanResult, Unit> itemClickCallback;

    /**
     * Each entry is compared with the first four characters of a new device's name, so the
     * trailing space in "ESC " must be matched exactly.
     */
    public String[] deviceNamePrefixes;

    public DeviceListAdapter(final Function1<? super ScanResult, Unit> itemClickCallback) {
        this.itemClickCallback = (Function1<ScanResult, Unit>) itemClickCallback;

        devices = new ArrayList<>();

        BoardKind momentumSensorlessEsc = BoardKind.MOMENTUM_SENSORLESS_ESC;
        BoardKind teguMainForAxialScx24 = BoardKind.TEGU_MAIN_FOR_AXIAL_SCX24;
        BoardKind kyoso4x4 = BoardKind.KYOSO_4x4;
        BoardKind escSensored = BoardKind.ESC_SENSORED;
        BoardKind velos = BoardKind.VELOS;
        BoardKind lizardEscAxialScx24 = BoardKind.LIZARD_ESC_AXIAL_SCX24;
        BoardKind evdaroTeslaDigiboard = BoardKind.EVDARO_TESLA_DIGIBOARD;
        BoardKind lizardPro = BoardKind.LIZARD_PRO;
        BoardKind iguanaPro = BoardKind.IGUANA_PRO;
        BoardKind txHandLora = BoardKind.TX_HAND_LORA;
        BoardKind rxHandLora = BoardKind.RX_HAND_LORA;
        BoardKind tegu110 = BoardKind.TEGU_1_10;
        BoardKind lizard110 = BoardKind.LIZARD_1_10;

        deviceNamePrefixes = new String[] {
                "RCAR",
                "ESC ",
                "EMOM",
                "FTEG",
                "KOS4",
                "ESOR",
                "VLOS",
                "FLIZ",
                "TELA",
                "LIZP",
                "IGUP",
                "AV2T",
                "AV2R",
                "TG10",
                "LZ10"
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_items_bluetooth, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "it");

        return new DeviceViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;

        Intrinsics.checkNotNullParameter(deviceViewHolder, "holder");
        // Reads by position directly, so the list and the notify calls must agree, or this throws
        // an index error.
        ScanResult device = devices.get(position);

        TextView titleView = deviceViewHolder.titleView;
        // Formatting with "%s" turns a null device name into the text "null" rather than failing.
        String format = String.format("%s", Arrays.copyOf(new Object[] {device.getBleDevice().getName()}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        titleView.setText(format);
        View itemView = deviceViewHolder.itemView;
        // A new listener on every bind ties the click to the result now at this position, not to
        // whatever the recycled view showed before.
        itemView.setOnClickListener(new ButtonClickListener(this, device));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Matches by equality of the device objects, not by name. A known device is updated even if
     * its name no longer passes the prefix test. Only unknown devices are filtered.
     */
    public final void addOrUpdateDevice(final ScanResult result) {
        Iterable<ScanResult> iterable = devices;
        Intrinsics.checkNotNullParameter(iterable, "$this$withIndex");
        Iterator<ScanResult> it = iterable.iterator();
        Intrinsics.checkNotNullParameter(it, "iterator");
        boolean matchesPrefix = false;
        int index = 0;
        IndexedValue found = null;
        // Look for an entry of the same device
        while (it.hasNext()) {
            int nextIndex = index + 1;
            // Guards the running index against int overflow on an enormous list.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            IndexedValue<ScanResult> indexed = new IndexedValue<>(index, it.next());
            // The first equal entry wins, and the search stops there.
            if (Intrinsics.areEqual(((ScanResult) indexed.getValue()).getBleDevice(), result.getBleDevice())) {
                found = indexed;
                break;
            }
            index = nextIndex;
        }
        Unit updated;
        if (found == null) {
            updated = null;
        } else {
            devices.set(found.getIndex(), result);
            int position = found.getIndex();
            // Only the replaced row is redrawn, and its position in the list does not change.
            notifyItemRangeChanged(position, 1);
            updated = Unit.INSTANCE;
        }
        if (updated == null) {
            // New device: add it only if its name has a known prefix
            List<ScanResult> list = devices;
            String name = result.getBleDevice().getName();
            String[] prefixes = deviceNamePrefixes;
            int length = prefixes.length;
            int i = 0;
            // Each prefix is compared with the name's first four characters. If none match, the
            // else branch accepts any name starting with "RC". For example, "KOS4-7" matches
            // "KOS4", "RC-X" passes the "RC" test, and "Phone" is rejected. A null name compares
            // as null and never matches.
            while (true) {
                if (i < length) {
                    String prefix = prefixes[i];
                    i++;
                    if (!Intrinsics.areEqual(name == null ? null : StringsKt.take(name, 4), prefix)) {
                        continue;
                    }
                } else if (!Intrinsics.areEqual(name == null ? null : StringsKt.take(name, 2), "RC")) {
                    break;
                }
                matchesPrefix = true;
                break;
            }
            if ((matchesPrefix ? result : null) != null) {
                list.add(result);
                // The new result is last, so for example a list of size 3 after the add reports an
                // insert at position 2.
                int lastIndex = CollectionsKt.getLastIndex(devices);
                notifyItemRangeInserted(lastIndex, 1);
            }
        }
    }

    public final void clearDevices() {
        // One per-row call is made from the last row back to the first, and only then is the list
        // emptied.
        Iterator<ScanResult> it = devices.iterator();
        int index = 0;
        while (it.hasNext()) {
            it.next();
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // devices.size() does not change inside this loop, so with three devices the removals
            // are reported at positions 2, 1 and 0.
            notifyItemRangeRemoved(devices.size() - nextIndex, 1);
            index = nextIndex;
        }
        this.devices.clear();
    }

    /**
     * Finds the title TextView once, when the row view is created, so each bind only has to set
     * its text.
     */
    public static final class DeviceViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public DeviceViewHolder(final View view) {
            super(view);
            View title = view.findViewById(R.id.list_title);
            Intrinsics.checkNotNullExpressionValue(title, "itemView.findViewById(R.id.list_title)");
            this.titleView = (TextView) title;
        }
    }
}
