package mediacodec;

import media.TrackFormat;

public final class CodecUtil {
    private CodecUtil() {
    }

    /** The MIME type of a decoder that can also play the format, or null: E-AC-3 JOC as E-AC-3, Dolby Vision as its base layer. */
    public static String getAlternativeMimeType(TrackFormat format) {
        if ("audio/eac3-joc".equals(format.sampleMimeType)) return "audio/eac3";
        if ("video/dolby-vision".equals(format.sampleMimeType) && format.codecs != null) {
            if (format.codecs.startsWith("dvhe") || format.codecs.startsWith("dvh1")) return "video/hevc";
            if (format.codecs.startsWith("dvav") || format.codecs.startsWith("dva1")) return "video/avc";
        }
        return null;
    }
}
