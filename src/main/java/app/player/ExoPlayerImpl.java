package app.player;

import app.media.MediaTimeline;

import java.util.ArrayList;
import java.util.List;

/** The player as the app sees it: its playback info, the updates still to acknowledge, the masking state and its analytics. */
public class ExoPlayerImpl {
    public int pendingOperationAcks;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public int maskingWindowIndex;
    public long maskingWindowPositionMs;
    public PlaybackInfo playbackInfo;
    public final List<Object> mediaSourceHolders = new ArrayList<>();
    public final MediaTimeline.Period period = new MediaTimeline.Period();
    public final EventCollector eventCollector = new EventCollector();

    public ExoPlayerImpl(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    /** Takes the new info; a position discontinuity is sent to the analytics (flag 11) with its window position. */
    public void updatePlaybackInfo(PlaybackInfo info, int timelineChangeReason, boolean positionDiscontinuity, int discontinuityReason,
            long discontinuityWindowStartPositionUs, int mediaItemTransitionReason, boolean repeatCurrentMediaItem) {
        playbackInfo = info;
        if (positionDiscontinuity) {
            eventCollector.send(eventCollector.eventTimeFor(info.periodId), 11, discontinuityWindowStartPositionUs);
        }
    }

    /** The player's listener for its components. */
    public static class Listener {
        public final ExoPlayerImpl player;

        public Listener(ExoPlayerImpl player) {
            this.player = player;
        }
    }
}
