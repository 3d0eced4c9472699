// Stand-in for firebase-installations' stored entry (see PersistedInstallation): an id and its state.
package com.google.firebase.installations.local;

/**
 * Holds only the id and status, unlike the library's entry, which also carries auth and refresh
 * tokens and their times.
 */
public class PersistedInstallationEntry {
    public final String firebaseInstallationId;
    public final PersistedInstallation.RegistrationStatus registrationStatus;

    public PersistedInstallationEntry(String id, PersistedInstallation.RegistrationStatus status) {
        this.firebaseInstallationId = id;
        this.registrationStatus = status;
    }

    public boolean isNotGenerated() {
        return registrationStatus == PersistedInstallation.RegistrationStatus.NOT_GENERATED;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.id = firebaseInstallationId;
        builder.status = registrationStatus;
        return builder;
    }

    public static class Builder {
        private String id;
        private PersistedInstallation.RegistrationStatus status;

        public Builder setFirebaseInstallationId(String id) {
            this.id = id;
            return this;
        }

        public Builder setRegistrationStatus(PersistedInstallation.RegistrationStatus status) {
            this.status = status;
            return this;
        }

        public PersistedInstallationEntry build() {
            return new PersistedInstallationEntry(id, status);
        }
    }
}
