package L3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The event store, kept in memory: events are their log times per context. It is also the lock
 * that keeps uploads and cleanups apart; taking it gives up after c milliseconds.
 */
public class i_2 implements d_2, M3.c_2 {
    public final ReentrantLock b = new ReentrantLock();
    public long c = 10_000;
    /** Events live this long before a cleanup drops them. */
    public long d = TimeUnit.DAYS.toMillis(7);
    public final Map<E3.j, List<Long>> e = new HashMap<>();

    @Override
    public synchronized int a() {
        long oldest = System.currentTimeMillis() - d;
        int dropped = 0;
        for (List<Long> events : e.values()) {
            for (Iterator<Long> it = events.iterator(); it.hasNext(); ) {
                if (it.next() < oldest) {
                    it.remove();
                    dropped++;
                }
            }
        }
        return dropped;
    }

    @Override
    public synchronized List<Long> b(E3.j context) {
        List<Long> events = e.remove(context);
        return events == null ? new ArrayList<>() : events;
    }

    @Override
    public Object n(M3.b_2 section) {
        try {
            if (!b.tryLock(c, TimeUnit.MILLISECONDS)) {
                throw new M3.a_2("Timed out while trying to acquire the lock.");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new M3.a_2("Interrupted while trying to acquire the lock.");
        }
        try {
            return section.a();
        } finally {
            b.unlock();
        }
    }
}
