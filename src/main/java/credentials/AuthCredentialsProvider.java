package credentials;

import authprovider.InternalAuthProvider;

/**
 * Hands the signed-in user's token to the store. The auth provider arrives later (when Firebase Auth is
 * ready); each change bumps tokenCounter, and a rejected token makes the next request refresh it.
 */
public class AuthCredentialsProvider {
    public InternalAuthProvider internalAuthProvider;
    public final Runnable idTokenListener = this::onTokenChanged;
    public int tokenCounter;
    public boolean forceRefresh;

    public synchronized void onTokenChanged() {
        tokenCounter++;
    }

    public synchronized void invalidateToken() {
        forceRefresh = true;
    }
}
