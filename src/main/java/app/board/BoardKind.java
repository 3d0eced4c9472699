package app.board;

/**
 * The kind of board the car reports in PAIR_ACK_DATA_PASS (frame byte 3). code is the board id
 * RacingSettingsViewModel.setEscInfo maps to each kind and the target byte of every outgoing
 * command (TEST_DEVICE = 1 until the car names its board).
 * <p>
 * Declared in code order, so ordinal = code - 1. DeviceListAdapter lists the kinds in this order,
 * and MainActivity.isFirmwareCompatible tests ordinal 1 (MOMENTUM_SENSORLESS_ESC) and ordinal 8
 * (LIZARD_PRO, which needs a sensored motor): keep the order.
 * <p>
 * The code does not show which screens each board has. The flags below follow the board names:
 * boards with their own receiver (the SCX24, 1/10 and 4x4 boards) get steering, smart control and
 * LED; the PRO and 1/10 boards speak the V2 running/advance messages; the LoRa hand units only
 * get the firmware update page.
 */
public enum BoardKind {
    // code, display name, steering, smart control, LED, only firmware update, V2 messages
    TEST_DEVICE(1, "Test device", false, false, false, false, false),
    MOMENTUM_SENSORLESS_ESC(2, "Momentum sensorless ESC", false, false, false, false, false),
    TEGU_MAIN_FOR_AXIAL_SCX24(3, "Tegu main for Axial SCX24", true, true, true, false, false),
    KYOSO_4x4(4, "Kyoso 4x4", true, true, true, false, false),
    ESC_SENSORED(5, "ESC sensored", false, false, false, false, false),
    VELOS(6, "Velos", false, false, false, false, false),
    LIZARD_ESC_AXIAL_SCX24(7, "Lizard ESC for Axial SCX24", true, true, true, false, false),
    EVDARO_TESLA_DIGIBOARD(8, "Tesla digiboard", false, false, false, false, false),
    LIZARD_PRO(9, "Lizard Pro", false, false, true, false, true),
    IGUANA_PRO(10, "Iguana Pro", false, false, true, false, true),
    TX_HAND_LORA(11, "TX hand LoRa", false, false, false, true, false),
    RX_HAND_LORA(12, "RX hand LoRa", false, false, false, true, false),
    TEGU_1_10(13, "Tegu 1/10", true, true, true, false, true),
    LIZARD_1_10(14, "Lizard 1/10", true, true, true, false, true);

    public final int code;
    public final String displayName;
    public final Boolean shouldDisplaySteeringScreen;
    public final Boolean shouldDisplaySmartControlScreen;
    public final Boolean shouldDisplayLEDScreen;
    public final Boolean shouldDisplayOnlyUpdateFirmwareScreen;
    // TRUE: the board sends and takes RUNNING_V2 and ADVANCE_V2 instead of RUNNING and ADVANCE.
    public final Boolean advanceVer2;
    // The choices of the settings page's Motor type and Car type rows. Only the boards that steer
    // (their own receiver) can be set to crawler; the firmware-only hand units have no choice.
    public final MotorType[] motorTypeArray;
    public final CarType[] carTypeArray;

    BoardKind(int code, String displayName, boolean steering, boolean smartControl, boolean led,
              boolean onlyUpdateFirmware, boolean advanceVer2) {
        this.code = code;
        this.displayName = displayName;
        this.shouldDisplaySteeringScreen = steering;
        this.shouldDisplaySmartControlScreen = smartControl;
        this.shouldDisplayLEDScreen = led;
        this.shouldDisplayOnlyUpdateFirmwareScreen = onlyUpdateFirmware;
        this.advanceVer2 = advanceVer2;
        this.motorTypeArray = onlyUpdateFirmware ? new MotorType[]{MotorType.SIX_STEP} : MotorType.values();
        this.carTypeArray = steering ? CarType.values() : new CarType[]{CarType.RACING_DRIFT};
    }
}
