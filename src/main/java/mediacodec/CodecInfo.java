package mediacodec;

import media.TrackFormat;

/** A decoder: the MIME type it decodes and the largest video it handles. */
public class CodecInfo {
    public final String name;
    public final String mimeType;
    public final int maxWidth;
    public final int maxHeight;

    public CodecInfo(String name, String mimeType, int maxWidth, int maxHeight) {
        this.name = name;
        this.mimeType = mimeType;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** Whether the format's size fits; checkPerformance is accepted as given, this decoder has no rate limits. */
    public boolean isFormatSupported(TrackFormat format, boolean checkPerformance) {
        return format.width <= maxWidth && format.height <= maxHeight;
    }
}
