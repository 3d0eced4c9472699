// Stand-in for the encoder failure of datatransport's CCT upload (CallbackDispatcher kind 5).
package app.encoding;

import java.io.IOException;

public class EncodingException extends IOException {
    public EncodingException(String message) {
        super(message);
    }
}
