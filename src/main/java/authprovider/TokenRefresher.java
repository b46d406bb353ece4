package authprovider;

import x5.g_2;

/** Refreshes the ID token of an app's user while anyone listens; listenerCount says how many do. */
public class TokenRefresher {
    public final g_2 app;
    public volatile int listenerCount;

    public TokenRefresher(g_2 app) {
        this.app = app;
    }

    public void setListenerCount(int count) {
        listenerCount = count;
    }
}
