/*
 * One-time setup for measurement components: initialize runs the subclass hook and records success
 * on the shared host, and checkInitialized rejects use before that.
 */
package app.measurement.internal;

public abstract class Initializable extends MeasurementComponent {
    public boolean initialized;

    public Initializable(com.google.android.gms.measurement.internal.MeasurementContext context) {
        super(context);
        this.host.constructedCount++;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Only a false result counts as success, which sets the flag and bumps the host count; a
        // true result leaves both unchanged, so initialize can be called again.
        if (!onInitialize()) {
            this.host.initializeCount.incrementAndGet();
            this.initialized = true;
        }
    }

    public abstract boolean onInitialize();
}
