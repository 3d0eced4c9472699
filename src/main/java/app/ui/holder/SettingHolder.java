package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.evdaro.rccar.android.R;

/**
 * Views of one setting cell (cell_items_setting): its name and its current value.
 */
public final class SettingHolder {
    public final TextView nameView;
    public final TextView valueView;

    public SettingHolder(View view) {
        this.nameView = view.findViewById(R.id.settingName);
        this.valueView = view.findViewById(R.id.settingValue);
    }
}
