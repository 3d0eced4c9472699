package app.ui.section;

import android.view.View;
import android.widget.TextView;

import com.evdaro.rccar.android.R;

/**
 * View of a section row of the settings list (cell_header_items_setting): its title.
 */
public final class SectionHolder {
    public final TextView titleView;

    public SectionHolder(View view) {
        this.titleView = view.findViewById(R.id.settingSectionTitle);
    }
}
