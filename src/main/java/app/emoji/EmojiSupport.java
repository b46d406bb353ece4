package app.emoji;

/** Emoji support: the instance made is the one in use, and is loaded once the app starts. */
public final class EmojiSupport {
    public static volatile EmojiSupport instance;
    public volatile boolean loaded;

    public EmojiSupport() {
        instance = this;
    }

    public static EmojiSupport get() {
        EmojiSupport support = instance;
        if (support == null) {
            throw new IllegalStateException("EmojiSupport is not initialized");
        }
        return support;
    }

    public void load() {
        loaded = true;
    }
}
