// Stand-in for the Crashlytics stack-trace limiter (not served) that StackTraceFilterChain runs
// last: a trace longer than limit keeps its first and last frames, limit in all, and drops the middle.
package stacktrace;

public final class StackTraceLimiter implements StackTraceFilter {
    public final int limit;
    /** The selector of the class R8 merged this into; StackTraceFilterChain builds kind 0 only. */
    public final int kind;

    public StackTraceLimiter(int limit, int kind) {
        this.limit = limit;
        this.kind = kind;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= limit) {
            return stackTrace;
        }
        int head = (limit + 1) / 2;
        int tail = limit - head;
        StackTraceElement[] result = new StackTraceElement[limit];
        System.arraycopy(stackTrace, 0, result, 0, head);
        System.arraycopy(stackTrace, stackTrace.length - tail, result, head, tail);
        return result;
    }
}
