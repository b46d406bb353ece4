package app.tasks;

/** One aggregation's result: its type (as in AggregateRequest), field and value. */
public class AggregateResult {
    int type;
    public String field;
    public Double value;

    public void setType(int type) {
        this.type = type;
    }
}
