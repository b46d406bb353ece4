package ttml;

import captions.CueParser;

/** The TTML cue parser. */
public final class TtmlCueParser implements CueParser {
}
