package app.tasks;

/** One aggregation of an aggregate query: type 1 count, 2 sum, 3 average, of field. */
public class AggregateRequest {
    public final int type;
    public final String field;

    public AggregateRequest(int type, String field) {
        this.type = type;
        this.field = field;
    }
}
