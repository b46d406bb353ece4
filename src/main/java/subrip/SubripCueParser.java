package subrip;

import captions.CueParser;

/** The SubRip cue parser. */
public final class SubripCueParser implements CueParser {
}
