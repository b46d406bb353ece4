package app.player;

import app.media.MediaTimeline;

/** A playlist item's media source and its current timeline. */
public class MediaSourceHolder {
    public MediaTimeline timeline;
}
