package app.board;

/**
 * The motor the car reports (HEARTBEAT_V2_TRANSFER, SETTING_V2_DATA) and the Motor setting writes
 * back. value is the number on the wire.
 */
public enum Motor {
    SENSORLESS(0, false),
    SENSORED(1, true);

    public final int value;
    public final boolean sensored;

    Motor(int value, boolean sensored) {
        this.value = value;
        this.sensored = sensored;
    }

    // null for a number no motor has; callers check for null (MainActivity.isFirmwareCompatible).
    public static Motor fromValue(int value) {
        for (Motor motor : values()) {
            if (motor.value == value) {
                return motor;
            }
        }
        return null;
    }
}
