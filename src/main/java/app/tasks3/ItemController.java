package app.tasks3;

/** Shows items; listener hears when one changes. */
public class ItemController {
    public interface Listener {
        void onItemChanged(Item item, boolean flag);
    }

    public final Listener listener;

    public ItemController(Listener listener) {
        this.listener = listener;
    }
}
