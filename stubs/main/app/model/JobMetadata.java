// Stand-in for datatransport's transport context of a pending upload job (CallbackDispatcher kind 7).
package app.model;

public final class JobMetadata {
    public final String backendName;

    public JobMetadata(String backendName) {
        this.backendName = backendName;
    }
}
