package components;

import captions.CueParser;

/** The WebVTT cue parser. */
public final class VttCueParser implements CueParser {
}
