package events;

/** One event handed to an EventHandler. */
public class EventItem {
    public final String name;

    public EventItem(String name) {
        this.name = name;
    }
}
