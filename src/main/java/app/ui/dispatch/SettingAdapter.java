/*
 * Feeds a list of setting rows from its own list rather than from the ArrayAdapter store: getCount
 * and getView both read the list given to the constructor. Each row is either a section header or
 * a name and value row. The item's rowType decides which, and each kind uses its own layout.
 */
package app.ui.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.racing.settings.SettingItem;
import app.ui.holder.SettingHolder;
import app.ui.section.SectionHolder;

import com.evdaro.racingcar.android.ui.setting.SettingRowType;

import java.util.List;

public final class SettingAdapter extends ArrayAdapter<SettingItem> {

    public final int itemResource;

    public final LayoutInflater inflater;

    public final List<SettingItem> settings;

    public final int sectionResource;

    public SettingAdapter(Context context, int resource, int textViewResourceId, List<SettingItem> listSetting) {
        // The items are not passed to the superclass, so its own storage stays empty, and getCount
        // below reports the size of settings instead.
        super(context, resource, textViewResourceId);
        this.itemResource = resource;
        // The second resource id is kept as the layout for section rows.
        this.sectionResource = textViewResourceId;
        this.settings = listSetting;
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(context);
        this.inflater = layoutInflaterFrom;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItem settingItem = this.settings.get(position);
        if (this.settings.get(position).rowType == SettingRowType.SETTING_SECTION) {
            // A new view is inflated on each call and convertView is not reused; the holder is
            // only stored as the view's tag.
            View sectionView = this.inflater.inflate(this.sectionResource, parent, false);
            SectionHolder sectionHolder = new SectionHolder(sectionView);
            sectionView.setTag(sectionHolder);
            // Section rows show the item's key as their title.
            sectionHolder.titleView.setText(settingItem.key);
            return sectionView;
        }
        View itemView = this.inflater.inflate(this.itemResource, parent, false);
        SettingHolder settingHolder = new SettingHolder(itemView);
        itemView.setTag(settingHolder);
        settingHolder.nameView.setText(settingItem.itemName);
        settingHolder.valueView.setText(settingItem.itemValue);
        return itemView;
    }

    @Override
    public int getCount() {
        return this.settings.size();
    }
}
