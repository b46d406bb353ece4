package app.tasks4;

/** Store settings: e is the local cache kind (null: c says whether it persists). */
public class I_2 {
    public Q_2 e;
    public boolean c = true;
}
