// Stand-in for datatransport's CCT upload body (CallbackDispatcher kind 5): the events of one batch.
package app.cct.model;

import java.util.ArrayList;
import java.util.List;

public class CctPayload {
    public final List<Object> events = new ArrayList<>();
}
