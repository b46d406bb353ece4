// Stand-in for Google Play Games' com.google.android.gms.games.Player (Play services can't be had).
package com.google.android.gms.games;

public interface Player {
    String getDisplayName();

    String getPlayerId();
}
