package j6;

/** Persistent local storage for a store, made from its settings. */
public class y_2 {
    public final app.tasks4.FirestoreSettings a;

    public y_2(app.tasks4.FirestoreSettings settings) {
        a = settings;
    }
}
