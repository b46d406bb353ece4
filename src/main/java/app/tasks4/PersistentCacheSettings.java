package app.tasks4;

/** A kind of local cache: persistent. */
public class PersistentCacheSettings extends LocalCacheSettings {
}
