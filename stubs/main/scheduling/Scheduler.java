// Stand-in for datatransport's uploader as R8 merged it into CallbackAdapter (nothing constructs that
// branch): the served class keeps its event store private. The store looks up the events of a destination.
package scheduling;

import transport.Destination;

public class Scheduler {
    public Store store;

    public interface Store {
        Object lookup(Destination destination);
    }
}
