// Stand-in for datatransport's event-store loader (CallbackDispatcher kind 6).
package app.db;

public interface QueryLoader {
    Object load();
}
