/*
 * Checks ProtocolFormatter's text forms: version strings, code names, and hex for the car's key.
 */
package app.download;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProtocolFormatterTest {

    @Test
    public void versionTextFallsBackToOnePointZero() {
        assertEquals("2.7", ProtocolFormatter.formatVersion(2, 7));
        // A major of 0xFF, or a major and minor of 0 and 0, gives the fallback "1.0" instead of
        // the digits.
        assertEquals("1.0", ProtocolFormatter.formatVersion(0xFF, 3));
        assertEquals("1.0", ProtocolFormatter.formatVersion(0, 0));
    }

    @Test
    public void codeNamesKeepTheirNumber() {
        // Each name carries its number in parentheses and ends with a space; a value with no name
        // gets an UnknownCode name.
        assertEquals("WRONG_PASS_ERROR_CODE(2) ", ProtocolFormatter.errorCodeToString(2));
        assertEquals("ERROR_CODE_UnknownCode(9) ", ProtocolFormatter.errorCodeToString(9));
        assertEquals("ACK(237) ", ProtocolFormatter.responseCodeToString(237));
        assertEquals("NAK(235) ", ProtocolFormatter.responseCodeToString(235));
        assertEquals("RESPONSE_CODE_UnknownCode(1) ", ProtocolFormatter.responseCodeToString(1));
    }

    // The car's key becomes the device id the firmware server knows.
    @Test
    public void keyBecomesUppercaseHex() {
        // Each value becomes two uppercase digits: 10 gives 0A, 255 gives FF, 16 gives 10.
        assertEquals("0AFF10", ProtocolFormatter.bytesToHex(new short[]{10, 255, 16}));
    }
}
