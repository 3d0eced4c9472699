package app.racing.settings;

import t.e_2;

/**
 * Pairs a firmware string with its description. Both fields are public and can be reassigned after
 * construction.
 */
public final class FirmwareInfo {
    public String firmware;
    public String description;

    public FirmwareInfo(String fw, String description) {
        e_2.h(fw, "fw");
        e_2.h(description, "description");
        this.firmware = fw;
        this.description = description;
    }
}
