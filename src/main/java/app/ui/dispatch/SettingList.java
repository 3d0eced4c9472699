/*
 * Holds a mutable list of setting items that starts empty.
 */
package app.ui.dispatch;

import java.util.ArrayList;

import app.racing.settings.SettingItem;

public final class SettingList {

    public final ArrayList<SettingItem> settings = new ArrayList<>();
}
