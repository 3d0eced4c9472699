package app.download;

public final class ChunkSizes {
    public static int chunkSize = 120;
    /**
     * Must stay above zero, because splitIntoChunks divides by packetSize.
     */
    public static int packetSize = 120;
    /**
     * Size of one firmware package: the 20 bytes a default BLE write carries (ATT MTU 23 less 3).
     */
    public static final int MIN_CHUNK_SIZE = 20;
    /**
     * The MTU the link was set up with.
     */
    public static int mtu;
}
