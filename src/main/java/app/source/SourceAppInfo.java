package app.source;

/** The app that opened this one, and whether it did so through an app link. */
public final class SourceAppInfo {
    public String callingPackage;
    public boolean openedByAppLink;
}
