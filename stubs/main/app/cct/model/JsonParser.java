// Stand-in for datatransport's CCT answer parser (CallbackDispatcher kind 5): reads
// nextRequestWaitMillis from the JSON answer, 0 when absent.
package app.cct.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Reader;

public final class JsonParser {
    private JsonParser() {
    }

    public static Object parse(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[1024];
        for (int n; (n = reader.read(buffer)) > 0; ) {
            text.append(buffer, 0, n);
        }
        try {
            return new JsonResponse(new JSONObject(text.toString()).optLong("nextRequestWaitMillis", 0));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
