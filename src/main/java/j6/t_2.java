package j6;

/** In-memory local storage for a store, made from its settings. */
public class t_2 {
    public final app.tasks4.I_2 a;

    public t_2(app.tasks4.I_2 settings) {
        a = settings;
    }
}
