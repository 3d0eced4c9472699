package stacktrace;

/**
 * Chains multiple {@link StackTraceFilter} together and uses an additional {@link StackTraceLimiter}
 * to reduce the stack trace highly if necessary.
 */
public class StackTraceFilterChain implements StackTraceFilter {

    public final StackTraceFilter[] filters;
    public final StackTraceLimiter limiter;

    public StackTraceFilterChain(int limit, StackTraceFilter... filters) {
        this.filters = filters;
        this.limiter = new StackTraceLimiter(limit, 0);
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stackTrace) {
        // Traces of 1024 elements or fewer are returned as the same array, without running any
        // filter.
        if (stackTrace.length <= 1024) {
            return stackTrace;
        }

        StackTraceElement[] filtered = stackTrace;
        // Filters run in order and stop once the result is at most 1024 long. The limiter runs
        // only if the result is still longer after all filters.
        for (final StackTraceFilter filter : filters) {
            if (filtered.length <= 1024) {
                break;
            }

            filtered = filter.filter(filtered);
        }

        if (filtered.length > 1024) {
            filtered = limiter.filter(filtered);
        }

        return filtered;
    }
}
