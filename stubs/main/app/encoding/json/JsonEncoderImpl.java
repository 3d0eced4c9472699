// Stand-in for the JSON body encoder of datatransport's CCT upload (CallbackDispatcher kind 5):
// writes the batch's events as a JSON array.
package app.encoding.json;

import app.cct.model.CctPayload;
import app.encoding.EncodingException;
import app.encoding.JsonEncoder;

import org.json.JSONArray;

import java.io.IOException;
import java.io.Writer;

public class JsonEncoderImpl implements JsonEncoder {
    public void encode(CctPayload payload, Writer writer) throws IOException {
        if (payload == null) {
            throw new EncodingException("no payload");
        }
        writer.write("{\"events\":" + new JSONArray(payload.events) + "}");
        writer.flush();
    }
}
