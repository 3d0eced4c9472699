package stacktrace;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

public class StackTraceFilterChainTest {

    // Each filter takes what the one before it left, until the trace fits in 1024 frames.
    @Test
    public void filtersRunOneAfterAnother() {
        StackTraceElement[] trace = new StackTraceElement[3000];
        for (int i = 0; i < trace.length; i++) {
            trace[i] = new StackTraceElement("C", "m" + i, "C.java", i);
        }
        StackTraceFilterChain chain = new StackTraceFilterChain(1024,
                t -> Arrays.copyOfRange(t, 1000, t.length),
                t -> Arrays.copyOf(t, t.length - 1000));
        assertArrayEquals(Arrays.copyOfRange(trace, 1000, 2000), chain.filter(trace));
    }
}
