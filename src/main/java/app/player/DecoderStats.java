package app.player;

/** A decoder's counters, updated under its lock. */
public class DecoderStats {
    public int decoderInitCount;
    public int renderedOutputBufferCount;
}
