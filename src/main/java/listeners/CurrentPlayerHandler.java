/*
 * Replies to a pending result once a player lookup succeeds. onSuccess puts the player's display
 * name under "displayName" and its id under "playerID" in a new map and passes that map to
 * result.success. Only success reaches this listener, so a failed lookup sends nothing through it.
 */
package listeners;

import android.app.Activity;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnSuccessListener;

import components.PendingResult;

import java.util.HashMap;

/** Replies with the signed-in player's name and id. */
public final class CurrentPlayerHandler implements OnSuccessListener<Player> {
    public final Activity activity;
    public final PendingResult result;
    public final boolean revokeAccess;

    public CurrentPlayerHandler(Activity activity, PendingResult result, boolean revokeAccess) {
        this.activity = activity;
        this.result = result;
        this.revokeAccess = revokeAccess;
    }

    @Override
    public void onSuccess(Player player) {
        HashMap<String, Object> reply = new HashMap<>();
        reply.put("displayName", player.getDisplayName());
        reply.put("playerID", player.getPlayerId());
        result.success(reply);
    }
}
