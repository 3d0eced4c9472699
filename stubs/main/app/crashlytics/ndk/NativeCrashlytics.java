// Stand-in for Crashlytics' NDK proxy (not served): holds the native component once it is
// available (CallbackDispatcher kind 11).
package app.crashlytics.ndk;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeCrashlytics {
    public final AtomicReference<NativeComponent> deferredComponent = new AtomicReference<>();
}
