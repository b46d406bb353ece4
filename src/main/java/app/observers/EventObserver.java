/*
 * Callback interface that receives each observed event through onEvent.
 */
package app.observers;

/** Observes events. */
public interface EventObserver {
    void onEvent(ObservedEvent event);
}
