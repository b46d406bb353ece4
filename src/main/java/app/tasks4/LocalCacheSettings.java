package app.tasks4;

/** A kind of local cache: this kind keeps it in memory. */
public class LocalCacheSettings {
}
