package app.audio;

/** The configuration of an audio track: encoding, sample rate and channel count. */
public class AudioConfigEvent {
    public final int encoding;
    public final int sampleRate;
    public final int channelCount;

    public AudioConfigEvent(int encoding, int sampleRate, int channelCount) {
        this.encoding = encoding;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
