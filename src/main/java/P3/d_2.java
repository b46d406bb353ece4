package P3;

import java.util.UUID;

/** The id of this playback session. */
public final class d_2 {
    public static final UUID a = UUID.randomUUID();

    private d_2() {
    }
}
