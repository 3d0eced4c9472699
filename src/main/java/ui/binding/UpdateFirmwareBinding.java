/*
 * Holds the firmware info page's views, each copied from the constructor argument of the same name
 * into a public final field. getRoot reports root as the ViewBinding root. Nothing is looked up or
 * validated, so a null argument stays null in its field until something reads it. The checking,
 * connected-info, new-version and not-connected containers are kept as their own fields alongside
 * the texts, so each can be addressed directly.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.skydoves.powerspinner.PowerSpinnerView;

/**
 * The views of the firmware info page (fragment_update_firmware_info), in the order
 * UpdateFirmwareInfoFragment passes them.
 */
public final class UpdateFirmwareBinding implements ViewBinding {
    public final ScrollView root;
    public final LinearLayout currentFirmwareInfo;
    public final LinearLayout currentHardwareInfo;
    public final TextView mainTitle;
    public final ProgressBar progressBar;
    public final PowerSpinnerView firmwareSpinner;
    public final TextView bootModeText;
    public final TextView firmwareDescriptionText;
    public final TextView noNewerFirmwareText;
    public final TextView notConnectedText;
    public final Button updateButton;
    public final RelativeLayout checkingContainer;
    public final LinearLayout connectedInfoContainer;
    public final TextView currentFwText;
    public final TextView currentHwText;
    public final LinearLayout newFwVersionContainer;
    public final ConstraintLayout notConnectedContainer;
    public final TextView currentVersionText;
    public final TextView newVersionText;

    /**
     * Parameters of the same type sit side by side, such as the four TextViews from bootModeText
     * to notConnectedText, or currentVersionText and newVersionText. A swap there compiles and
     * shows text in the wrong view.
     */
    public UpdateFirmwareBinding(ScrollView root, LinearLayout currentFirmwareInfo, LinearLayout currentHardwareInfo,
                                 TextView mainTitle, ProgressBar progressBar, PowerSpinnerView firmwareSpinner,
                                 TextView bootModeText, TextView firmwareDescriptionText, TextView noNewerFirmwareText,
                                 TextView notConnectedText, Button updateButton, RelativeLayout checkingContainer,
                                 LinearLayout connectedInfoContainer, TextView currentFwText, TextView currentHwText,
                                 LinearLayout newFwVersionContainer, ConstraintLayout notConnectedContainer,
                                 TextView currentVersionText, TextView newVersionText) {
        this.root = root;
        this.currentFirmwareInfo = currentFirmwareInfo;
        this.currentHardwareInfo = currentHardwareInfo;
        this.mainTitle = mainTitle;
        this.progressBar = progressBar;
        this.firmwareSpinner = firmwareSpinner;
        this.bootModeText = bootModeText;
        this.firmwareDescriptionText = firmwareDescriptionText;
        this.noNewerFirmwareText = noNewerFirmwareText;
        this.notConnectedText = notConnectedText;
        this.updateButton = updateButton;
        this.checkingContainer = checkingContainer;
        this.connectedInfoContainer = connectedInfoContainer;
        this.currentFwText = currentFwText;
        this.currentHwText = currentHwText;
        this.newFwVersionContainer = newFwVersionContainer;
        this.notConnectedContainer = notConnectedContainer;
        this.currentVersionText = currentVersionText;
        this.newVersionText = newVersionText;
    }

    /**
     * Returns the ScrollView passed first; the declared return type is View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
