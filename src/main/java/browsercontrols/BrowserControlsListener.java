package browsercontrols;

/** What the in-app browser's back and forward buttons ask. */
public interface BrowserControlsListener {
    boolean canGoBack();

    boolean canGoForward();
}
