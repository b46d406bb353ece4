/*
 * Drives DispatchRunnable's player branches under Robolectric against an ExoPlayerImpl. Its event
 * collector records each event as an array of event time, flag and data. The tests cover audio
 * config posting, audio-disabled events, message delivery, playback updates applied only once
 * pending acknowledgements run out, positions reported for discontinuities, and the check that
 * playlist items match media source holders. The shared player starts on an empty timeline at
 * period p0, which is also the reading period.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import app.audio.AudioConfigEvent
import app.audio.AudioEvents
import app.audio.AudioOutputRenderer
import app.common.Container
import app.media.MediaTimeline
import app.playback.PlaybackUpdate
import app.player.DecoderStats
import app.player.EventCollector
import app.player.ExoPlaybackException
import app.player.ExoPlayerImpl
import app.player.MediaSourceHolder
import app.player.PlaybackInfo
import app.player.PlayerMessage
import app.player.PlaylistTimeline
import app.source.PeriodKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DispatchPlayerTest {
    private val reading = PeriodKey("p0", -1)
    private val player = ExoPlayerImpl(PlaybackInfo(MediaTimeline(HashMap()), reading, 0, 0)).apply {
        // The reading period is set to the same key, so events tied to the reading period carry
        // p0.
        eventCollector.periodTracker.readingPeriodId = reading
    }

    /**
     * Index 1 of each recorded event is its flag, for example 1031 for an audio config.
     */
    private fun flags() = player.eventCollector.events.map { it[1] }

    @Test
    fun audioConfigIsPostedToTheHandlerOrDropped() {
        val config = AudioConfigEvent(2, 48000, 2)
        val events = AudioEvents(Handler(Looper.getMainLooper()), ExoPlayerImpl.Listener(player))
        DispatchRunnable(12, Container(AudioOutputRenderer(events)), config).run()
        DispatchRunnable(12, Container(AudioOutputRenderer(AudioEvents(null, ExoPlayerImpl.Listener(player)))), config).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any>(1031), flags())
        assertSame(config, player.eventCollector.events[0][2])
    }

    @Test
    fun audioDisabledIsSentForTheReadingPeriod() {
        // Produces one event 1013 whose event time names the reading period and whose data is a
        // ListenerEvent of kind 29.
        DispatchRunnable(11, AudioEvents(null, ExoPlayerImpl.Listener(player)), DecoderStats()).run()
        val event = player.eventCollector.events.single()
        assertEquals(1013, event[1])
        assertEquals(reading, (event[0] as EventCollector.EventTime).periodId)
        assertEquals(29, (event[2] as ListenerEvent).kind)
    }

    @Test
    fun messageIsDeliveredAndAlwaysMarkedProcessed() {
        val got = ArrayList<Any?>()
        val message = PlayerMessage({ type, payload -> got.add(type to payload) }, 3, "p")
        DispatchRunnable(7, Any(), message).run()
        assertEquals(listOf(3 to "p"), got)
        assertTrue(message.blockUntilDelivered())
        val failing = PlayerMessage({ _, _ -> throw ExoPlaybackException("render") }, 1, null)
        val thrown = runCatching { DispatchRunnable(7, Any(), failing).run() }.exceptionOrNull()
        assertTrue(thrown is RuntimeException && thrown.cause is ExoPlaybackException)
        assertTrue(failing.blockUntilDelivered())
    }

    @Test
    fun playbackUpdateIsAppliedOnceAllOperationsAreAcknowledged() {
        val item = MediaTimeline(mapOf<Any, Long>("p1" to 2_000_000L))
        val playlist = PlaylistTimeline(listOf(item))
        val holder = MediaSourceHolder()
        player.mediaSourceHolders.add(holder)
        // Starting at 3, the first update acknowledges 2 and leaves 1, so next is not applied yet.
        // The second acknowledges 1 and reaches 0, so the player takes next, gives the holder its
        // item's timeline and sends flag 11 with data 2 500 000.
        player.pendingOperationAcks = 3
        val next = PlaybackInfo(playlist, PeriodKey("p1", -1), 500_000, 500_000)
        DispatchRunnable(6, player, PlaybackUpdate(2, true, 4, next)).run()
        assertTrue(player.playbackInfo !== next)
        DispatchRunnable(6, player, PlaybackUpdate(1, false, 0, next)).run()
        assertSame(next, player.playbackInfo)
        assertSame(item, holder.timeline)
        assertEquals(listOf<Any>(11), flags())
        assertEquals(2_500_000L, player.eventCollector.events[0][2])

        // An update with no acknowledgements on an empty timeline leaves maskingWindowIndex at -1
        // and records no event.
        DispatchRunnable(6, player, PlaybackUpdate(0, false, 0, PlaybackInfo(MediaTimeline(HashMap()), reading, 0, 0))).run()
        assertEquals(-1, player.maskingWindowIndex)
        assertEquals(1, flags().size)
    }

    @Test
    fun discontinuityStartDependsOnPeriodAndHoldersMustMatch() {
        val empty = MediaTimeline(HashMap())
        // Same period and position as now: not reported; empty timeline or an ad: its start position.
        DispatchRunnable(6, player, PlaybackUpdate(0, true, 1, PlaybackInfo(empty, reading, 0, 0))).run()
        DispatchRunnable(6, player, PlaybackUpdate(0, true, 1, PlaybackInfo(empty, PeriodKey("p1", -1), 700, 0))).run()
        val item = MediaTimeline(mapOf<Any, Long>("p1" to 2_000_000L))
        // The added holder makes the holder count match the one-item playlist.
        player.mediaSourceHolders.add(MediaSourceHolder())
        DispatchRunnable(6, player, PlaybackUpdate(0, true, 1, PlaybackInfo(PlaylistTimeline(listOf(item)), PeriodKey("p1", 0), 900, 0))).run()
        assertEquals(listOf<Any>(700L, 900L), player.eventCollector.events.map { it[2] })

        // Two playlist items against a single holder do not match, so applying this info throws
        // IllegalStateException.
        val twoItems = PlaybackInfo(PlaylistTimeline(listOf(item, item)), reading, 0, 0)
        val thrown = runCatching { DispatchRunnable(6, player, PlaybackUpdate(0, false, 0, twoItems)).run() }.exceptionOrNull()
        assertTrue(thrown is IllegalStateException)
    }
}
