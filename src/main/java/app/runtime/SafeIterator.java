/*
 * Walks an ObserverRegistry's observer list while letting slots become null during the walk: null
 * slots are skipped, and observers added after the iterator was created are not visited. The
 * registry's iterationDepth counts open iterators. When the last one is released and the registry
 * is flagged, the null slots are compacted out.
 */
package app.runtime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SafeIterator implements Iterator {
    public int index;
    public final ObserverRegistry owner;
    /**
     * Fixed at construction, so observers appended later fall outside this walk.
     */
    public final int size;
    public boolean closed;

    public SafeIterator(ObserverRegistry owner) {
        this.owner = owner;
        // Raising the depth holds off compaction until this iterator is released.
        owner.iterationDepth++;
        this.size = owner.observers.size();
    }

    // Ends this iteration; the last one to finish drops entries removed meanwhile.
    public final void release() {
        // The closed flag lets release run only once, so the depth drops by exactly one per
        // iterator.
        if (!this.closed) {
            this.closed = true;
            ObserverRegistry registry = this.owner;
            if (--registry.iterationDepth <= 0 && registry.needsCompact) {
                registry.needsCompact = false;
                ArrayList observers = registry.observers;
                // Removing from the end keeps the indices of slots not yet checked valid.
                for (int i = observers.size() - 1; i >= 0; i--) {
                    if (observers.get(i) == null) {
                        observers.remove(i);
                    }
                }
            }
        }
    }

    @Override
    public final boolean hasNext() {
        ObserverRegistry registry = this.owner;
        int i = this.index;
        // hasNext scans ahead without moving index, and next repeats the skip: with [A, null, B],
        // next returns A, the second next skips the null and returns B, and the following hasNext
        // releases the iterator.
        while (i < this.size && registry.observers.get(i) == null) {
            i++;
        }
        if (i < this.size) {
            return true;
        }
        release();
        return false;
    }

    @Override
    public final Object next() {
        while (true) {
            ObserverRegistry registry = this.owner;
            int i = this.index;
            if (i >= this.size || registry.observers.get(i) != null) {
                break;
            }
            this.index++;
        }
        int current = this.index;
        if (current >= this.size) {
            // Releasing before throwing keeps the depth balanced even when the caller never checks
            // hasNext.
            release();
            throw new NoSuchElementException();
        }
        this.index = current + 1;
        return this.owner.observers.get(current);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
