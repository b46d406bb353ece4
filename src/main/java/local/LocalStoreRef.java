package local;

/** Points at the local store of the current user; a user change swaps current. */
public class LocalStoreRef {
    public volatile LocalStore current;

    public LocalStoreRef(LocalStore current) {
        this.current = current;
    }
}
