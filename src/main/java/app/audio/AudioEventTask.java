package app.audio;

import app.player.EventCollector;
import app.source.PeriodKey;

/** Tells the player's analytics, for the period being read, that an audio track was initialised (kind 2, flag 1031). */
public class AudioEventTask implements Runnable {
    public final AudioEvents events;
    public final AudioConfigEvent config;
    public final int kind;

    public AudioEventTask(AudioEvents events, AudioConfigEvent config, int kind) {
        this.events = events;
        this.config = config;
        this.kind = kind;
    }

    @Override
    public void run() {
        EventCollector collector = events.playerListener.player.eventCollector;
        collector.send(collector.eventTimeFor((PeriodKey) collector.periodTracker.readingPeriodId), 1031, config);
    }
}
