package version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {

    // The menus show an item when the firmware is at least "1.0" and the ESC description at least "1.12".
    @Test
    public void isAtLeastComparesMajorMinorAndPatchNumerically() {
        assertTrue(new Version("1.12").isAtLeast("1.12"));
        assertTrue(new Version("1.12").isAtLeast("1.9"));
        assertFalse(new Version("1.9").isAtLeast("1.12"));
        assertTrue(new Version("2.0").isAtLeast("1.99.99"));
        assertFalse(new Version("2.7").isAtLeast("2.7.1"));
        assertTrue(new Version("1.0.0").isAtLeast("1"));
    }

    @Test
    public void suffixesRankBelowTheRelease() {
        assertFalse(new Version("1.0rc1").isAtLeast("1.0"));
        assertTrue(new Version("1.0rc2").isAtLeast("1.0rc1"));
        assertTrue(new Version("1.0beta").isAtLeast("1.0alpha3"));
        assertFalse(new Version("1.0snapshot").isAtLeast("1.0prealpha"));
        // the suffix's number is read whatever the keyword's case
        assertFalse(new Version("1.0-RC1").isAtLeast("1.0-RC2"));
    }

    // A car that reports no version, or text, parses to no numbers: it passes only a check for nothing.
    @Test
    public void malformedStringsParseToNothing() {
        assertFalse(new Version("").isAtLeast("1.0"));
        assertFalse(new Version("v1.2").isAtLeast("1.0"));
        assertFalse(new Version(null).isAtLeast("0.1"));
        assertTrue(new Version(" 1 . 2 ").isAtLeast("1.2"));
        assertTrue(new Version("1..2").isAtLeast("1.2"));
        assertEquals(new Version("1.0.0"), new Version("1"));
    }

    @Test
    public void compareToOrdersVersions() {
        assertEquals(-1, new Version("1.2").compareTo(new Version("1.10")));
        assertEquals(1, new Version("1.2.1").compareTo(new Version("1.2")));
        assertEquals(0, new Version("1.2.0").compareTo(new Version("1.2")));
    }
}
