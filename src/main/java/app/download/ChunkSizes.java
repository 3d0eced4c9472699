package app.download;

public final class ChunkSizes {
    public static int chunkSize = 120;
    /**
     * Must stay above zero, because splitIntoChunks divides by packetSize.
     */
    public static int packetSize = 120;
}
