package tx3g;

import captions.CueParser;

import java.util.List;

/** The tx3g (3GPP timed text) cue parser; it is made with the format's initialization data. */
public final class Tx3gCueParser implements CueParser {
    public final List initializationData;

    public Tx3gCueParser(List initializationData) {
        this.initializationData = initializationData;
    }
}
