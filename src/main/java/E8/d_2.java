package E8;

/** App options: API key, app id, sender id, project id. */
public class d_2 {
    public String a, b, c, d;
}
