package X1;

/** The connectivity plugin's state: c is the ConnectivityManager it asks. */
public class i_2 {
    public final Object c;

    public i_2(Object c) {
        this.c = c;
    }
}
