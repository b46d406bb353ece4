/*
 * Maps period uids to their positions in the window and fills a caller-supplied Period with one of
 * them on request.
 */
package app.media;

import java.util.Map;

/** A timeline: each period's position in its window, by period uid. */
public class MediaTimeline {
    public final Map<Object, Long> periods;

    public MediaTimeline(Map<Object, Long> periods) {
        this.periods = periods;
    }

    public boolean isEmpty() {
        return periods.isEmpty();
    }

    public Period getPeriodByUid(Object uid, Period period) {
        Long position = periods.get(uid);
        // An unknown uid throws before the Period is touched, so it keeps its previous values.
        if (position == null) throw new IllegalArgumentException("No period " + uid);
        period.uid = uid;
        period.positionInWindowUs = position;
        return period;
    }

    public static class Period {
        public Object uid;
        public long positionInWindowUs;
    }
}
