// Stand-in for Google Play Games' PlayersClient (sign-in can't be had): the current player is whoever signed in;
// with nobody signed in the task fails as the library does, with "4: SIGN_IN_REQUIRED".
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    /** The signed-in player, set by a sign-in; null until then. */
    public static Player signedIn;

    public Task<Player> getCurrentPlayer() {
        Player player = signedIn;
        return player != null ? Tasks.forResult(player) : Tasks.forException(new IllegalStateException("4: SIGN_IN_REQUIRED"));
    }
}
