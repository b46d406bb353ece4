/*
 * Lets a consumer check readiness, raise a pending error, and read or skip media samples.
 */
package media;

import buffers.InputBuffer;

import formats.FormatSink;

/** A stream of media samples. */
public interface SampleFeed {
    boolean isReady();

    void maybeThrowError();

    int readData(FormatSink formatSink, InputBuffer buffer, int readFlags);

    int skipData(long positionUs);
}
