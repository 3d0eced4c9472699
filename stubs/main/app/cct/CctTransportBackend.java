// Stand-in for datatransport's CCT backend (its served class is package-private), whose upload
// R8 merged into CallbackDispatcher kind 5; nothing in the app makes one.
package app.cct;

import app.cct.model.CctPayload;
import app.encoding.JsonEncoder;

import java.net.URL;

public class CctTransportBackend {
    public int readTimeout;
    public JsonEncoder encoder;

    public CctTransportBackend(JsonEncoder encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }

    /** One upload: where to, the key header, the body. */
    public static class CctRequest {
        public final URL url;
        public final String apiKey;
        public final CctPayload payload;

        public CctRequest(URL url, String apiKey, CctPayload payload) {
            this.url = url;
            this.apiKey = apiKey;
            this.payload = payload;
        }
    }

    /** The status, the redirect target (301/302/307) and how long to wait before the next upload. */
    public static class CctResponse {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestWaitMillis;

        public CctResponse(int code, URL redirectUrl, long nextRequestWaitMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestWaitMillis = nextRequestWaitMillis;
        }
    }
}
