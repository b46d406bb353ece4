package F0;

/** Player of the first engine: its current timeline and the period it is on. */
public class G_2 {
    public Object timeline;
    public Object currentPeriod;

    public Object s1() {
        return timeline;
    }
}
