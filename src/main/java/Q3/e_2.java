package Q3;

import java.util.ArrayList;
import java.util.List;

/** Analytics collector of the second engine: the player, its queue tracker and the media events it has received. */
public class e_2 {
    public final F5.a_2 h;
    public final A6.B_2 e;
    public final List<Object[]> events = new ArrayList<>();

    public e_2(F5.a_2 player, A6.B_2 tracker) {
        this.h = player;
        this.e = tracker;
    }

    public void l0(int windowIndex, t4.x_2 periodId, t4.s_2 loadData) {
        synchronized (events) {
            events.add(new Object[] {windowIndex, periodId, loadData});
        }
    }
}
