package app.dispatch;

import captions.CueParser;

/** A merged handler; kind 22 is the PGS subtitle parser. */
public final class MultiHandler implements CueParser {
    public final int kind;

    public MultiHandler(int kind) {
        this.kind = kind;
    }
}
