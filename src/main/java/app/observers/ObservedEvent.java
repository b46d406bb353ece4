package app.observers;

/** An event with its payload. */
public class ObservedEvent {
    public final Object payload;

    public ObservedEvent(Object payload) {
        this.payload = payload;
    }
}
