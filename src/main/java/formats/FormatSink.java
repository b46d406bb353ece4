package formats;

/** Receives the format of a stream's samples. */
public class FormatSink {
}
