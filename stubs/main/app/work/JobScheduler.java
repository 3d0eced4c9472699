// Stand-in for datatransport's work initializer (CallbackDispatcher kind 7; its served fields are
// private): the store of pending jobs and the dispatcher that schedules each again.
package app.work;

import app.model.JobMetadata;

public final class JobScheduler {
    public final Store store;
    public final Dispatcher dispatcher;

    public JobScheduler(Store store, Dispatcher dispatcher) {
        this.store = store;
        this.dispatcher = dispatcher;
    }

    public interface Store {
        Iterable<JobMetadata> pendingJobs();
    }

    public interface Dispatcher {
        void dispatch(JobMetadata job, int attempt);
    }
}
