package app.audio;

/** An audio renderer and its event sender. */
public class AudioOutputRenderer {
    public final AudioEvents audioEvents;

    public AudioOutputRenderer(AudioEvents audioEvents) {
        this.audioEvents = audioEvents;
    }
}
