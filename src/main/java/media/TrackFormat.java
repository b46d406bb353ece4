package media;

/** A media track's format: MIME type, codecs string and video size (0 when unknown). */
public class TrackFormat {
    public final String sampleMimeType;
    public final String codecs;
    public final int width;
    public final int height;

    public TrackFormat(String sampleMimeType, String codecs, int width, int height) {
        this.sampleMimeType = sampleMimeType;
        this.codecs = codecs;
        this.width = width;
        this.height = height;
    }
}
