package app.tasks;

/**
 * How a read is made. source: 1 server and cache, 2 server, 3 cache; timestampBehavior (for
 * server timestamps not yet set): 1 none, 2 estimate, 3 previous.
 */
public class GetOptions {
    public final int source;
    public final int timestampBehavior;

    public GetOptions(int source, int timestampBehavior) {
        this.source = source;
        this.timestampBehavior = timestampBehavior;
    }
}
