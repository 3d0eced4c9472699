/*
 * Assembles a 32-byte info block from incoming packets and switches the app to bootloader mode.
 * handleData first waits for an 8-byte handshake, then copies two 20-byte packets into buffer. It
 * then publishes the decoded buffer as the ESC info and posts onConnect to the listener. state and
 * expectedLength carry the progress between calls. The branch taken comes from
 * LabelFormatter.next(state), and the values this class stores are 1 at start, 3 after the
 * handshake and 4 when done.
 */
package app.ble;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import app.download.AppState;
import app.download.AppUtils;
import app.racing.settings.RacingSettingsViewModel;
import app.transport.ConnectionListener;
import app.update.UpdateMode;
import app.util.LabelFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class PacketReceiver {
    public static PacketReceiver instance;
    public ConnectionListener listener;
    /**
     * Bytes gathered into buffer so far: 0 after the handshake, 20 after the first packet and 32
     * once complete.
     */
    public int expectedLength;
    /**
     * Shared TransferState singleton, created here if absent; handleData does not use it.
     */
    public final TransferState store;
    public int state;
    public final byte[] buffer;

    public PacketReceiver() {
      if (TransferState.instance == null) {
         TransferState.instance = new TransferState(null);
      }
      final TransferState instance = TransferState.instance;
      Intrinsics.checkNotNull(instance);
      this.store = instance;
      this.state = 1;
      this.buffer = new byte [32];
    }

    // Waits for the 8-byte handshake ending in CR LF, then collects two 20-byte packets into the 32-byte buffer
    public final void handleData(final byte [] data) {
      switch (LabelFormatter.next(this.state)) {
         case 3:
            break;

         case 2:
            switch (this.expectedLength) {
               case 0:
                  // Packets of any other length are ignored and the count stays 0, so the next
                  // 20-byte packet is still taken as the first half.
                  if (data.length == 20) {
                     System.arraycopy(data, 0, this.buffer, 0, 20);
                     this.expectedLength = 20;
                  }
                  break;

               case 20:
                  if (data.length == 20) {
                     // Only the first 12 bytes of the second packet fit: 20 + 12 fills the 32-byte
                     // buffer, and bytes 12 to 19 are not stored in it.
                     System.arraycopy(data, 0, this.buffer, 20, 12);
                     final byte[] crcLow = new byte[1];
                    System.arraycopy(data, 18, crcLow, 0, 1);
                     final byte[] crcHigh = new byte[1];
                    System.arraycopy(data, 19, crcHigh, 0, 1);
                     this.state = 4;
                     // With expectedLength 32, no inner case matches, so later packets reaching
                     // this branch are ignored.
                     this.expectedLength = 32;
                     final AppState appState = AppState.instance;
                     AppState.appMode = UpdateMode.BOOTLOADER_MODE;
                     final RacingSettingsViewModel helper = AppState.rcCar;
                     final byte [] buffer2 = this.buffer;
                     final String[] permissions = AppUtils.requiredPermissions;
                     // The whole buffer is decoded as UTF-8 for the ESC info, so AppState.rcCar
                     // must already be set.
                     helper.setEscInfo(new String(buffer2, StandardCharsets.UTF_8), "1.0", "1.0", 3);
                     // onConnect is posted to the main looper, not called on the caller's
                     // thread.
                     new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, 1));
                  }
                  break;
            }
            break;

         default:
            if (data.length == 8 && data[6] == 13 && data[7] == 10) {
               this.state = 3;
               // The count is reset so the next 20-byte packet lands at offset 0.
               this.expectedLength = 0;
            }
            break;
      }
    }
}
