package app.ble;

import app.transport.ConnectionListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 calls onDisconnect and any other kind calls onConnect. The listener is read from the
 * receiver when the task runs, so a listener cleared in between gets no call.
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final PacketReceiver owner;

    public CallbackRunnable(PacketReceiver owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
           case 0:
               {
                   PacketReceiver receiver = this.owner;
                   Intrinsics.checkNotNullParameter(receiver, "this$0");
                   ConnectionListener listener = receiver.listener;
                   if (listener != null) {
                       listener.onDisconnect();
                   }
                   return;
               }
           default:
               {
                   PacketReceiver receiver = this.owner;
                   Intrinsics.checkNotNullParameter(receiver, "this$0");
                   ConnectionListener listener = receiver.listener;
                   if (listener != null) {
                       listener.onConnect();
                   }
                   return;
               }
        }
    }
}
