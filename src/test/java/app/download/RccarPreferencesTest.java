/*
 * Checks that RccarPreferences keeps one PIN per car address and that clearing forgets only the
 * PIN of the car recorded as connected.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RccarPreferencesTest {
    private RccarPreferences preferences;

    @Before
    public void setUp() {
        preferences = new RccarPreferences(RuntimeEnvironment.getApplication(), null);
    }

    // Each car keeps its own PIN under its address; clearing removes only the connected car's PIN.
    @Test
    public void keepsAPinPerCarAndClearsTheConnectedOne() {
        // With nothing saved, the connected address reads as an empty string, not null.
        assertEquals("", preferences.getConnectedUuid());
        preferences.savePassword("AA:BB:CC:DD:EE:01", "1234");
        preferences.savePassword("AA:BB:CC:DD:EE:02", "5678");
        preferences.putString("CONNECTED_UUID", "AA:BB:CC:DD:EE:01");

        // The PIN to drop is found through CONNECTED_UUID, which points at car 01.
        preferences.clearSavedPassword();

        assertNull(preferences.getString("AA:BB:CC:DD:EE:01"));
        assertEquals("5678", preferences.getString("AA:BB:CC:DD:EE:02"));
        // Clearing the PIN leaves the connected-car record itself in place.
        assertEquals("AA:BB:CC:DD:EE:01", preferences.getConnectedUuid());
    }
}
