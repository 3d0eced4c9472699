// Stand-in for the Crashlytics stack-trace trimming type (not served) that
// stacktrace.StackTraceFilterChain implements and runs: one way to shorten a stack trace.
package stacktrace;

public interface StackTraceFilter {
    StackTraceElement[] filter(StackTraceElement[] stackTrace);
}
