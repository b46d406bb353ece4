package app.player;

import app.media.MediaTimeline;
import app.source.PeriodKey;

/** What the player plays: timeline, period, the position it started from and the current position. */
public class PlaybackInfo {
    public final MediaTimeline timeline;
    public final PeriodKey periodId;
    public final long startPositionUs;
    public final long positionUs;

    public PlaybackInfo(MediaTimeline timeline, PeriodKey periodId, long startPositionUs, long positionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.startPositionUs = startPositionUs;
        this.positionUs = positionUs;
    }
}
