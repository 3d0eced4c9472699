package app.board;

/**
 * The motor types a board can drive, by the number sent as motorType in SETTING_SET (0 to 2 are
 * accepted, see SettingFragment): six-step commutation or field-oriented control (the running page
 * has a Power FOC row). The settings dialog shows their names.
 */
public enum MotorType {
    SIX_STEP,
    FOC
}
