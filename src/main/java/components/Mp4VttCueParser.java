package components;

import captions.CueParser;

/** The WebVTT-in-MP4 cue parser. */
public final class Mp4VttCueParser implements CueParser {
}
