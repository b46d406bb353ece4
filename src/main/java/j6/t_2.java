package j6;

/** In-memory local storage for a store, made from its settings. */
public class t_2 {
    public final app.tasks4.FirestoreSettings a;

    public t_2(app.tasks4.FirestoreSettings settings) {
        a = settings;
    }
}
