package ssa;

import captions.CueParser;

import java.util.List;

/** The SSA/ASS cue parser; it is made with the format's initialization data. */
public final class SsaCueParser implements CueParser {
    public final List initializationData;

    public SsaCueParser(List initializationData) {
        this.initializationData = initializationData;
    }
}
