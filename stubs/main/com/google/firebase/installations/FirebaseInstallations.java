// Stand-in for firebase-installations' FirebaseInstallations, with the members that
// MultiTaskRunnable kind 4 (merged library code that nothing constructs) calls; they are private
// in the served artifact. It makes a random installation id and has no server to register it with.
package com.google.firebase.installations;

import android.content.Context;

import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseInstallations {
    public static final Object lockGenerateFid = new Object();

    // Kotlin reads firebaseApp.applicationContext.
    public final Context firebaseApp;
    public final PersistedInstallation persistedInstallation = new PersistedInstallation();
    public final Executor networkExecutor = Executors.newSingleThreadExecutor();
    public PersistedInstallationEntry lastState;

    public FirebaseInstallations(Context context) {
        this.firebaseApp = context;
    }

    public String readExistingIidOrCreateFid(PersistedInstallationEntry entry) {
        return UUID.randomUUID().toString();
    }

    public void triggerOnStateReached(PersistedInstallationEntry entry) {
        lastState = entry;
    }

    public void doNetworkCallIfNecessary(boolean forceRefresh) {
    }
}
