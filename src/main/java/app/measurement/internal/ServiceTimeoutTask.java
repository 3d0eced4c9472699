/*
 * Scheduled task tied to one service client, whose id picks what happens when it fires: dropping
 * an idle connection or logging that queued work has waited too long.
 */
package app.measurement.internal;

public final class ServiceTimeoutTask extends DelayedTask {
    public final int id;
    public final ServiceClient serviceClient;

    public ServiceTimeoutTask(ServiceClient serviceClient, TaskScheduler scheduler, int id) {
        super(scheduler);
        this.id = id;
        this.serviceClient = serviceClient;
    }

    @Override
    public final void run() {
        // id 0: disconnect after inactivity; any other id: warn about long-queued tasks
        switch (this.id) {
            case 0:
                ServiceClient serviceClient = this.serviceClient;
                // The main-thread assertion runs before the connection is checked or dropped.
                serviceClient.assertMainThread();
                if (serviceClient.isConnected()) {
                    serviceClient.host.getLogger().info.log("Inactivity, disconnecting from the service");
                    serviceClient.disconnect();
                    return;
                }
                return;
            default:
                this.serviceClient.host.getLogger().warning.log("Tasks have been queued for a long time");
                return;
        }
    }
}
