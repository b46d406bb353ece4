package m1;

/** The MP4 extractor: its subtitle parser factory and flags. */
public class l_2 implements S0.m_2 {
    public final p1.h_2 a;
    public final int b;

    public l_2(p1.h_2 subtitleParserFactory, int flags) {
        a = subtitleParserFactory;
        b = flags;
    }
}
