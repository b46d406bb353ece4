package D8;

/** The app an auth plugin call is for, by name. */
public class o_2 {
    public final String a;

    public o_2(String appName) {
        this.a = appName;
    }
}
