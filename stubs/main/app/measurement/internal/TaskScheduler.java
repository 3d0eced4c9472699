// Stand-in for the GMS measurement scheduler (not served in a usable form) that a DelayedTask is
// built with; ServiceTimeoutTask only hands it on.
package app.measurement.internal;

public interface TaskScheduler {
}
