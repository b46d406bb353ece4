package captions;

/** Parses subtitle cues of one format. */
public interface CueParser {
}
