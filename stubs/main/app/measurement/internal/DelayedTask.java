// Stand-in for the GMS measurement delayed task (not served in a usable form) that
// ServiceTimeoutTask extends: work that its scheduler runs later.
package app.measurement.internal;

public abstract class DelayedTask implements Runnable {
    public final TaskScheduler scheduler;

    public DelayedTask(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
