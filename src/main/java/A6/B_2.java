package A6;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Media-period queue tracker, shared by both player engines: c the scratch period, d the queue, f the period the player is
 * on, g the playing period, h the reading period, and the timeline last seen for each of f, g and h.
 */
public class B_2 {
    public Object c, d, f, g, h;
    public final Map<Object, Object> timelines = new HashMap<>();

    public B_2(Object period) {
        this.c = period;
    }

    public static Object u(F0.G_2 player, s5.K_2 queue, M0.B_2 playing, w0.H_2 period) {
        return find(player.currentPeriod, queue, playing);
    }

    public static Object x(F5.a_2 player, s5.K_2 queue, t4.x_2 playing, P3.v0_2 period) {
        return find(player.currentPeriod, queue, playing);
    }

    /** The queued period the player is on; with an empty queue, the playing period if the player is on it. */
    private static Object find(Object current, List<?> queue, Object playing) {
        for (Object id : queue) {
            if (id.equals(current)) return id;
        }
        return queue.isEmpty() && playing != null && playing.equals(current) ? playing : null;
    }

    public void a0(Object timeline) {
        Z(timeline);
    }

    public void Z(Object timeline) {
        for (Object id : new Object[] {f, g, h}) {
            if (id != null) timelines.put(id, timeline);
        }
    }
}
