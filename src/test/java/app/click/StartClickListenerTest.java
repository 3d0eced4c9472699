/*
 * Presses the disconnect button's listener on a paired car, then checks that the command reaches
 * the car and that the link ends.
 */
package app.click;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.CarLink.await;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.bus.BusEvent;
import app.download.AppState;

import testutil.CarLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device-info page's disconnect button (StartClickListener) against the simulated car.
 */
@RunWith(RobolectricTestRunner.class)
public class StartClickListenerTest {
    private CarLink link;

    @Before
    public void setUp() {
        link = new CarLink().pair();
    }

    @After
    public void tearDown() {
        link.stop();
    }

    /**
     * Searches every raw write the car received for a frame that starts with 0xFB and whose type
     * byte at index 4 matches; the length check keeps index 4 in range.
     */
    private boolean carGotCommand(int type) {
        for (byte[] chunk : link.car.received) {
            if (chunk.length > 5 && (chunk[0] & 0xff) == 0xFB && chunk[4] == type) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void disconnectSendsCommandTwoAndEndsTheLink() {
        // Cleared so that the DISCONNECTED awaited below can only come from this click, not from
        // pairing.
        link.posted.clear();
        // No command 2 arrives before the click, so finding one later proves the click sent it.
        assertFalse(carGotCommand(2));
        StartClickListener.INSTANCE.onClick(new View(RuntimeEnvironment.getApplication()));
        // set at once, so the scan page that follows does not offer to reconnect
        assertTrue(AppState.isConnecting);
        await("DISCONNECT at the car", () -> carGotCommand(2));
        await("disconnected", () -> link.wasPosted(BusEvent.DISCONNECTED));
        assertFalse(link.manager.isConnected());
    }
}
