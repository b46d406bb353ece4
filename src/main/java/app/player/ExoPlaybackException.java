/*
 * Checked playback failure carrying a message, thrown by message targets' handleMessage.
 */
package app.player;

/** A playback failure. */
public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
