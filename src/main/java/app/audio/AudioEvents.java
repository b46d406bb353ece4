package app.audio;

import android.os.Handler;

import app.player.ExoPlayerImpl;

/** Sends an audio renderer's events to the player's listener on its handler (none: events are dropped). */
public class AudioEvents {
    public final Handler handler;
    public final ExoPlayerImpl.Listener playerListener;

    public AudioEvents(Handler handler, ExoPlayerImpl.Listener playerListener) {
        this.handler = handler;
        this.playerListener = playerListener;
    }
}
