package D6;

/** The remote-config component of a Firebase app. */
public class n_2 {
    private final i_2 remoteConfig;

    public n_2(i_2 remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    public i_2 a() {
        return remoteConfig;
    }
}
