package dvb;

import captions.CueParser;

import java.util.List;

/** The DVB cue parser; it is made with the format's initialization data. */
public final class DvbCueParser implements CueParser {
    public final List initializationData;

    public DvbCueParser(List initializationData) {
        this.initializationData = initializationData;
    }
}
