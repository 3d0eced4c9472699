/*
 * Reacts to a new pick in the firmware spinner. The spinner calls onItemSelected, which forwards
 * to invoke. invoke looks up the FirmwareInfo at the new index in AppState.rcCar.firmwareList.
 * When that entry's firmware differs from the current selection, it stores the entry as the
 * model's selection and shows its description.
 */
package app.firmware;

import app.download.AppState;
import app.racing.settings.FirmwareInfo;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareInfoFragment;
import com.skydoves.powerspinner.OnSpinnerItemSelectedListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FirmwareSelectHandler extends Lambda implements Function4, OnSpinnerItemSelectedListener<String> {
    public final UpdateFirmwareInfoFragment fragment;

    public FirmwareSelectHandler(UpdateFirmwareInfoFragment fragment) {
        super(4);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object oldIndexValue, Object oldItemValue, Object newIndexValue, Object newItemValue) {
        int oldIndex = ((Number) oldIndexValue).intValue();
        String oldItem = (String) oldItemValue;
        int newIndex = ((Number) newIndexValue).intValue();

        String newItem = (String) newItemValue;

        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // The spinner's new index is used directly as a list index, so the spinner items must stay
        // in the same order as firmwareList.
        FirmwareInfo newFWInfo = AppState.rcCar.firmwareList.get(newIndex);
        FirmwareInfo currentFWInfo = AppState.rcCar.firmwareInfo.getValue();
        // With no current selection, the comparison is against null, so any non-null firmware
        // value is applied. Re-picking the same firmware changes nothing, not even the description
        // text.
        if(!Intrinsics.areEqual(newFWInfo.firmware, currentFWInfo == null ? null : currentFWInfo.firmware)) {
            AppState.rcCar.firmwareInfo.setValue(newFWInfo);
            fragment.binding.firmwareDescriptionText.setText(newFWInfo.description);
        }


        return Unit.INSTANCE;
    }

    // The spinner's listener, called with the old and the new selection.
    @Override
    public void onItemSelected(int oldIndex, String oldItem, int newIndex, String newItem) {
        invoke(oldIndex, oldItem, newIndex, newItem);
    }
}
