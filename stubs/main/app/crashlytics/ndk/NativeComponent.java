// Stand-in for Crashlytics' NDK component (not served; CallbackDispatcher kind 11).
package app.crashlytics.ndk;

public interface NativeComponent {
}
