// Stand-in for datatransport's CCT upload answer (CallbackDispatcher kind 5).
package app.cct.model;

public class JsonResponse {
    public final long nextRequestWaitMillis;

    public JsonResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }
}
