package app.tasks3;

/** An item a controller shows. */
public class Item {
}
