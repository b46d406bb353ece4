package app.player;

import app.media.MediaTimeline;

import java.util.HashMap;
import java.util.List;

/** The timeline of a playlist: the periods of its items' timelines. */
public class PlaylistTimeline extends MediaTimeline {
    public final List<MediaTimeline> timelines;

    public PlaylistTimeline(List<MediaTimeline> timelines) {
        super(new HashMap<>());
        this.timelines = timelines;
        for (MediaTimeline timeline : timelines) periods.putAll(timeline.periods);
    }
}
