package F5;

/** Player of the second engine: its current timeline and the period it is on. */
public class a_2 {
    public Object timeline;
    public Object currentPeriod;

    public Object getCurrentTimeline() {
        return timeline;
    }
}
