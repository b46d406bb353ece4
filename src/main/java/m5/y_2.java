package m5;

/** Picks the ID3 frames to decode, by the tag's major version and the frame id's four characters. */
public interface y_2 {
    boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
}
