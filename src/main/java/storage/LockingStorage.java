package storage;

/** A storage whose computations take the given lock; UNLOCKED takes none. */
public class LockingStorage implements Storage {
    public static final LockingStorage UNLOCKED = new LockingStorage(null);
    public final Object lock;

    public LockingStorage(Object lock) {
        this.lock = lock;
    }
}
