/*
 * Two update modes: application mode and bootloader mode.
 */
package app.update;

public enum UpdateMode {
    APPLICATION_MODE,
    BOOTLOADER_MODE,
}
