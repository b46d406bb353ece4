package j6;

/** Persistent local storage for a store, made from its settings. */
public class y_2 {
    public final app.tasks4.I_2 a;

    public y_2(app.tasks4.I_2 settings) {
        a = settings;
    }
}
