/*
 * Two-value enum naming the settings row kinds SETTING_SECTION and SETTING_CELL.
 */
package com.evdaro.racingcar.android.ui.setting;

public enum SettingRowType {

    SETTING_SECTION,
    SETTING_CELL;


}
