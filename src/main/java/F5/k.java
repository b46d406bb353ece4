package F5;

/** An ID token result. */
public class k {
    public final String a;

    public k(String token) {
        this.a = token;
    }
}
