/*
 * Handles one EventItem per call; the item carries only a name.
 */
package handlers;

import events.EventItem;

public interface EventHandler {
    void handle(EventItem item);
}
