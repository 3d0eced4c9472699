package databinding;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_setting: the settings list, the privacy button and the version text.
 * SettingFragment looks the views up and builds it.
 */
public final class FragmentSettingBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ListView listViewSetting;
    public final Button policyButton;
    public final TextView versionText;

    public FragmentSettingBinding(ConstraintLayout rootView, ListView listViewSetting, Button policyButton, TextView versionText) {
        this.rootView = rootView;
        this.listViewSetting = listViewSetting;
        this.policyButton = policyButton;
        this.versionText = versionText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
