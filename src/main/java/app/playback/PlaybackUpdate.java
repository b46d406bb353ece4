package app.playback;

/** A playback update from the playback thread: operations it acknowledges, a position discontinuity and the new info. */
public class PlaybackUpdate {
    public final int operationAcks;
    public final boolean positionDiscontinuity;
    public final int discontinuityReason;
    public final Object playbackInfo;

    public PlaybackUpdate(int operationAcks, boolean positionDiscontinuity, int discontinuityReason, Object playbackInfo) {
        this.operationAcks = operationAcks;
        this.positionDiscontinuity = positionDiscontinuity;
        this.discontinuityReason = discontinuityReason;
        this.playbackInfo = playbackInfo;
    }
}
