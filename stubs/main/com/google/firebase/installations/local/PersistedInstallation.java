// Stand-in for firebase-installations' stored installation, as MultiTaskRunnable kind 4 (merged
// library code that nothing constructs) calls it; the served artifact keeps the members that kind
// calls on FirebaseInstallations private, so none of it is used. Keeps the entry in memory.
package com.google.firebase.installations.local;

public class PersistedInstallation {
    public enum RegistrationStatus {
        NOT_GENERATED,
        UNREGISTERED,
        REGISTERED
    }

    private PersistedInstallationEntry entry = new PersistedInstallationEntry(null, RegistrationStatus.NOT_GENERATED);

    public synchronized PersistedInstallationEntry readPersistedInstallationEntryValue() {
        return entry;
    }

    public synchronized PersistedInstallationEntry insertOrUpdatePersistedInstallationEntry(PersistedInstallationEntry entry) {
        this.entry = entry;
        return entry;
    }
}
