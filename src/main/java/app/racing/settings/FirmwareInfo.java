/*
 * Holds a firmware string and its description as a pair; the constructor rejects null for either
 * argument through Kotlin's checks.
 */
package app.racing.settings;

import kotlin.jvm.internal.Intrinsics;

public final class FirmwareInfo {
    public String firmware;
    public String description;

    public FirmwareInfo(String fw, String description) {
        Intrinsics.checkNotNullParameter(fw, "fw");
        Intrinsics.checkNotNullParameter(description, "description");
        this.firmware = fw;
        this.description = description;
    }
}
