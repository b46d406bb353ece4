package G0;

import java.util.ArrayList;
import java.util.List;

/** Analytics collector of the first engine: the player, its queue tracker and the media events it has received. */
public class f_2 implements M0.G_2 {
    public final F0.G_2 h;
    public final A6.B_2 e;
    public final List<Object[]> events = new ArrayList<>();

    public f_2(F0.G_2 player, A6.B_2 tracker) {
        this.h = player;
        this.e = tracker;
    }

    @Override
    public void g(int windowIndex, M0.B_2 periodId, M0.x_2 loadData) {
        synchronized (events) {
            events.add(new Object[] {windowIndex, periodId, loadData});
        }
    }
}
