package captions;

import androidx.media3.common.b_2;

/** Makes cue parsers for the subtitle formats it supports. */
public interface CueParserFactory {
    int getReplacementBehavior(b_2 format);

    CueParser create(b_2 format);

    boolean supportsFormat(b_2 format);
}
