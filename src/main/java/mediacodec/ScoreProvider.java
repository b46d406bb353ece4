package mediacodec;

/** Ranks a decoder for a format; higher is better. */
public interface ScoreProvider {
    int getScore(Object codec);
}
