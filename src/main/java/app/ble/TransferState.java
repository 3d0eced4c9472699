package app.ble;

import app.message.Message;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds the state of a data transfer; {@link #clearTransferState()} returns it to its initial state.
 */
public final class TransferState {

    public static TransferState instance;

    public byte[] data;
    public int size;
    public Message pending;
    /**
     * 1 is the initial status; clearTransferState must set the same value to restore the initial
     * state.
     */
    public int status = 1;

    /**
     * The marker parameter is ignored.
     */
    public TransferState(DefaultConstructorMarker marker) {
    }

    public final void clearTransferState() {
        data = null;
        size = 0;
        pending = null;
        status = 1;
    }
}
