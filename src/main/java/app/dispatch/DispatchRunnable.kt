/*
 * Runs one of many unrelated deferred jobs, picked by the integer type and applied to a target and
 * a payload. Each branch of run() casts target and payload to the types that job expects and then
 * returns, so a mismatched pairing fails with a ClassCastException when it runs. Branches that
 * settle a task or callback catch exceptions and report them through it rather than throwing. Any
 * type without a branch falls through to reading a current value from target and handing it to the
 * listener in payload.
 */
package app.dispatch

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.support.v4.media.session.b_2
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import app.actions.ActionKey
import app.actions.ActionType
import app.actions.ScreenAction
import app.audio.AudioConfigEvent
import app.audio.AudioEventTask
import app.audio.AudioEvents
import app.audio.AudioOutputRenderer
import app.callbacks.ValueListener
import app.channel.ChannelPlugin
import app.common.Container
import app.components.DeferredValueProvider
import app.components.LazySetProvider
import app.coroutines.CoroutineLauncher
import app.events.BatchReceiver
import app.executor.CompletableTask
import app.executor.PriorityThreadFactory
import app.fonts.FontLoadCallback
import app.futures.TaskHolder
import app.images.BitmapLoader
import app.inject.ProviderHandler
import app.inject.ValueProvider
import app.json.JsonParser
import app.logging.LogUtils
import app.media.MediaTimeline
import app.observers.EventObserver
import app.observers.ObservedEvent
import app.os.AsyncHandlers
import app.playback.PlaybackUpdate
import app.player.DecoderStats
import app.player.ExoPlaybackException
import app.player.ExoPlayerImpl
import app.player.MediaSourceHolder
import app.player.PlaybackInfo
import app.player.PlayerMessage
import app.player.PlaylistTimeline
import app.screens.LogSettings
import app.screens.OpenScreenTask
import app.screens.PurchaseOptionsCallback
import app.screens.PurchaseProductsCallback
import app.screens.RestoreCallback
import app.screens.ScreenFragment
import app.screens.ScreenPresenter
import app.source.PeriodKey
import app.startup.StartupTask
import app.state.StateSource
import app.sync.SyncClient
import app.tasks.FirestoreCache
import app.tasks.FirestoreRequest
import app.util.PlayerUtils
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.qonversion.android.sdk.Qonversion
import java.util.Random
import java.util.concurrent.Callable

/** Runs the deferred work selected by [type] on [target] with [payload]. */
class DispatchRunnable(
    @JvmField val type: Int,
    @JvmField val target: Any,
    @JvmField val payload: Any,
) : Runnable {

    /**
     * Every branch for a handled type returns, so only types that match no branch reach the final
     * two statements.
     */
    override fun run() {
        when (type) {
            // Schedules a StartupTask on the main looper after a random delay. nextInt(1000)
            // yields 0 to 999, so the delay lies between 5000 and 5999 ms; a draw of 250, for
            // example, gives 5250 ms. payload must be a Context.
            28 -> {
                val handler =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        AsyncHandlers.create(Looper.getMainLooper())
                    } else {
                        Handler(Looper.getMainLooper())
                    }
                handler.postDelayed(
                    StartupTask(payload as Context, 1),
                    (Random().nextInt(1000) + 5000).toLong()
                )
                return
            }

            // Runs the Callable in target on the current thread and completes the task held by
            // payload with its result. If the call throws an Exception, the task is failed with it
            // instead; Errors are not caught.
            25 -> {
                run {
                    val callable = target as Callable<*>
                    @Suppress("UNCHECKED_CAST")
                    val task = (payload as TaskHolder).task as CompletableTask<Any?>
                    try {
                        task.complete(callable.call())
                    } catch (exception: Exception) {
                        task.fail(exception)
                    }
                    return
                }
            }

            // Delivers the event to the observer stored as the key of the map entry; the entry's
            // value is not used.
            15 -> {
                val entry = target as Map.Entry<*, *>
                val observer = entry.key as EventObserver
                val event = payload as ObservedEvent
                observer.onEvent(event)
                return
            }

            // While values is still null, the provider is queued in pendingProviders; otherwise
            // its value is resolved at once with get() and added. Both paths hold the set's lock,
            // so the null check and the add cannot interleave with other code that locks the same
            // set.
            14 -> {
                val lazySet = target as LazySetProvider
                val provider = payload as ValueProvider
                synchronized(lazySet) {
                    if (lazySet.values == null) {
                        lazySet.pendingProviders.add(provider)
                    } else {
                        lazySet.values.add(provider.get())
                    }
                }
                return
            }

            // Installs the provider exactly once: any delegate other than UNSET means one was
            // already provided, and the call throws IllegalStateException.
            13 -> {
                val provider = payload as ValueProvider
                val deferredProvider = target as DeferredValueProvider
                val previous = deferredProvider.delegate
                if (previous !== DeferredValueProvider.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val pendingHandler: ProviderHandler?
                synchronized(deferredProvider) {
                    pendingHandler = deferredProvider.pendingHandler
                    deferredProvider.pendingHandler = null
                    deferredProvider.delegate = provider
                }
                // The captured handler is called outside the lock, with the new provider.
                pendingHandler!!.handle(provider)
                return
            }

            // Posts an AudioEventTask for the config to the audio events' handler. If that handler
            // is null, the event is dropped without error.
            12 -> {
                val config = payload as AudioConfigEvent
                val events = ((target as Container).content as AudioOutputRenderer).audioEvents
                val handler = events.handler
                if (handler != null) {
                    handler.post(AudioEventTask(events, config, 2))
                }
                return
            }

            // Forwards a decoder-stats event to the player's event collector. Its time is taken
            // against the reading period of the collector's period tracker.
            11 -> {
                val events = target as AudioEvents
                val stats = payload as DecoderStats
                // Lock once so updates to the stats are visible here.
                synchronized(stats) {}
                val playerListener = events.playerListener
                val collector = playerListener.player.eventCollector
                collector.send(
                    collector.eventTimeFor(collector.periodTracker.readingPeriodId as PeriodKey),
                    1013,
                    ListenerEvent(29)
                )
                return
            }

            // Hands the whole payload list to the receiver in a single call.
            10 -> {
                run {
                    (target as BatchReceiver).deliver(payload as ArrayList<*>)
                    return
                }
            }

            // Closes the sync client and then resolves the completion source with null. Any
            // Exception from close() goes to setException instead.
            9 -> {
                val client = target as SyncClient
                @Suppress("UNCHECKED_CAST")
                val callback = payload as TaskCompletionSource<Void?>
                try {
                    client.close()
                    callback.setResult(null)
                } catch (exception: Exception) {
                    callback.setException(exception)
                }
                return
            }

            // Both target and payload must be Strings.
            8 -> {
                run {
                    com.mbridge.msdk.config.component.common.util.c_2.c(
                        target as String,
                        payload as String
                    )
                    return
                }
            }

            // Delivers a player message on the current thread. markProcessed(true) is in a finally
            // block, so it runs whether handleMessage returns or throws.
            7 -> {
                val message = payload as PlayerMessage
                try {
                    // Lock once so the message state is visible on this thread.
                    synchronized(message) {}
                    try {
                        message.handlerTarget.handleMessage(message.messageType, message.messagePayload)
                    } finally {
                        message.markProcessed(true)
                    }
                } catch (playback: ExoPlaybackException) {
                    // The playback exception is logged, then rethrown wrapped in a
                    // RuntimeException, so it propagates out of run().
                    PlayerUtils.warn("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", playback)
                    throw RuntimeException(playback)
                }
                return
            }

            // Applies a playback-info update to the player. The update's acknowledgement count is
            // subtracted first, and the rest runs only when none remain. Example: with 3 pending
            // and an update carrying 2, one remains and nothing is applied. A later update
            // carrying 1 brings the count to 0, and that update is applied.
            6 -> {
                run {
                    val player = target as ExoPlayerImpl
                    val update = payload as PlaybackUpdate
                    player.pendingOperationAcks -= update.operationAcks
                    val remainingAcks = player.pendingOperationAcks
                    // A requested discontinuity is recorded even while acknowledgements remain. A
                    // later update that brings the count to zero then still reports it, with the
                    // reason stored here.
                    if (update.positionDiscontinuity) {
                        player.pendingDiscontinuityReason = update.discontinuityReason
                        player.pendingDiscontinuity = true
                    }
                    if (remainingAcks == 0) {
                        val timeline = (update.playbackInfo as PlaybackInfo).timeline
                        // When the timeline goes from non-empty to empty, the masking window index
                        // is reset to -1 and its position to 0.
                        if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                            player.maskingWindowIndex = -1
                            player.maskingWindowPositionMs = 0L
                        }
                        if (!timeline.isEmpty()) {
                            // Each child timeline of the playlist is assigned to the media source
                            // holder at the same index. checkState requires the two counts to
                            // match.
                            val windowTimelines = (timeline as PlaylistTimeline).timelines.toList()
                            PlayerUtils.checkState(windowTimelines.size == player.mediaSourceHolders.size)
                            for (index in windowTimelines.indices) {
                                (player.mediaSourceHolders[index] as MediaSourceHolder).timeline =
                                    windowTimelines[index] as MediaTimeline
                            }
                        }
                        // Long.MIN_VALUE + 1, kept whenever no start position is computed below.
                        var discontinuityWindowStartPositionUs = -9223372036854775807L
                        val positionDiscontinuity: Boolean
                        // A pending discontinuity has three outcomes. The same period with a start
                        // position equal to the current position means no discontinuity. An empty
                        // timeline or an ad period uses the start position as is. Otherwise the
                        // period's offset within its window is added.
                        if (player.pendingDiscontinuity) {
                            if ((update.playbackInfo as PlaybackInfo).periodId == player.playbackInfo.periodId &&
                                (update.playbackInfo as PlaybackInfo).startPositionUs == player.playbackInfo.positionUs
                            ) {
                                positionDiscontinuity = false
                            } else if (timeline.isEmpty() || (update.playbackInfo as PlaybackInfo).periodId.isAd()) {
                                discontinuityWindowStartPositionUs = (update.playbackInfo as PlaybackInfo).startPositionUs
                                positionDiscontinuity = true
                            } else {
                                val playbackInfo = update.playbackInfo as PlaybackInfo
                                val newPeriodId = playbackInfo.periodId
                                val newPeriodPositionUs = playbackInfo.startPositionUs
                                timeline.getPeriodByUid(newPeriodId.uid, player.period)
                                // Example: a start of 2,000,000 us in a period that begins 500,000
                                // us into its window gives 2,500,000 us.
                                discontinuityWindowStartPositionUs = newPeriodPositionUs + player.period.positionInWindowUs
                                positionDiscontinuity = true
                            }
                        } else {
                            discontinuityWindowStartPositionUs = -9223372036854775807L
                            positionDiscontinuity = false
                        }
                        // The pending flag is cleared before updatePlaybackInfo, so the next
                        // update that reaches zero starts without a discontinuity.
                        player.pendingDiscontinuity = false
                        player.updatePlaybackInfo(
                            update.playbackInfo as PlaybackInfo,
                            1,
                            positionDiscontinuity,
                            player.pendingDiscontinuityReason,
                            discontinuityWindowStartPositionUs,
                            -1,
                            false
                        )
                    }
                    return
                }
            }

            // Looks up an object by the name in target, disposes it, and resolves the callback
            // with null.
            5 -> {
                run {
                    val appName = target as String
                    @Suppress("UNCHECKED_CAST")
                    val callback = payload as TaskCompletionSource<Void?>
                    try {
                        val app = x5.g_2.f(appName)
                        try {
                            // An IllegalStateException from dispose() is ignored and the callback
                            // still succeeds. Failures of x5.g_2.f() fail the callback.
                            app.dispose()
                        } catch (ignored: IllegalStateException) {
                        }
                        callback.setResult(null)
                    } catch (exception: Exception) {
                        callback.setException(exception)
                    }
                    return
                }
            }

            // Tears down the plugin, clears the shared ChannelPlugin.handlers collection, then
            // resolves the callback. If teardown throws, the handlers are left untouched and the
            // callback fails.
            4 -> {
                run {
                    @Suppress("UNCHECKED_CAST")
                    val callback = payload as TaskCompletionSource<Void?>
                    val plugin = target as ChannelPlugin
                    try {
                        plugin.teardown()
                        ChannelPlugin.handlers.clear()
                        callback.setResult(null)
                    } catch (exception: Exception) {
                        callback.setException(exception)
                    }
                    return
                }
            }

            // target must be a LevelPlayNativeAd and payload an IronSourceError.
            3 -> {
                run {
                    LevelPlayNativeAd.e(target as LevelPlayNativeAd, payload as IronSourceError)
                    return
                }
            }

            // Handles a message posted from the web page. The JSON is parsed, its data object is
            // mapped to a ScreenAction, and the action type selects the step. A message that fails
            // to parse or map is logged with its text and dropped.
            27 -> {
                val screen = target as ScreenFragment
                val message = payload as String
                val presenter = screen.owner as ScreenPresenter
                val logger = presenter.logger
                val action: ScreenAction
                try {
                    val rawAction = JsonParser.parse(message) as Map<*, *>
                    action = presenter.actionMapper.map(rawAction["data"] as Map<*, *>) as ScreenAction
                } catch (exception: Exception) {
                    LogUtils.error(
                        logger,
                        "ScreenPresenter -> failed to map action from web page: $exception. Original message: $message"
                    )
                    return
                }
                logger.info("ScreenPresenter -> handling action with type ${action.type}")
                val view = presenter.view
                when (action.type) {
                    ActionType.Url -> {
                        // An action without the expected string field returns early, before
                        // anything is started; the DeepLink, OpenScreen and Purchase branches do
                        // the same.
                        val url = action.data?.get(ActionKey.Url) as String? ?: return
                        val urlAction = ScreenAction(ActionType.Url, ActionKey.Url, url)
                        val listener = view.listener
                        listener?.onActionStarted(urlAction)
                        try {
                            // Completion is reported only after startActivity returns. If no
                            // Activity accepts the VIEW intent, the failure callback runs instead.
                            view.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                            listener?.onActionCompleted(urlAction)
                        } catch (ignored: ActivityNotFoundException) {
                            LogUtils.error(view.logger, "ScreenActivity -> Couldn't find any Activity to handle the Intent with url $url")
                            listener?.onActionFailed(urlAction)
                        }
                    }

                    ActionType.DeepLink -> {
                        val deepLink = action.data?.get(ActionKey.Deeplink) as String? ?: return
                        val deepLinkAction = ScreenAction(ActionType.DeepLink, ActionKey.Deeplink, deepLink)
                        val listener = view.listener
                        listener?.onActionStarted(deepLinkAction)
                        try {
                            view.startActivity(Intent("android.intent.action.VIEW", Uri.parse(deepLink)))
                            // Unlike Url, a deep link that opens closes the screen with the action
                            // instead of reporting completion.
                            view.closeWith(deepLinkAction)
                        } catch (ignored: ActivityNotFoundException) {
                            LogUtils.error(view.logger, "ScreenActivity -> Couldn't find any Activity to handle the Intent with deeplink $deepLink")
                            listener?.onActionFailed(deepLinkAction)
                        }
                    }

                    ActionType.OpenScreen -> {
                        val screenId = action.data?.get(ActionKey.ScreenId) as String? ?: return
                        try {
                            // The screen is opened by a coroutine in the presenter's scope. Only
                            // an exception thrown while starting it is caught and logged here.
                            CoroutineLauncher.start(presenter.scope, null, OpenScreenTask(presenter, screenId, null), 3)
                        } catch (exception: Exception) {
                            LogUtils.error(logger, "ScreenPresenter -> failed to open the screen with id $screenId")
                        }
                    }

                    ActionType.Purchase -> {
                        // The progress bar is shown before products are requested. The request is
                        // made only while the view has an activity; without one, nothing follows
                        // the start notice.
                        val productId = action.data?.get(ActionKey.ProductId) as String? ?: return
                        val contextKey = presenter.screenConfig?.contextKey
                        val purchase = ScreenAction(ActionType.Purchase, ActionKey.ProductId, productId)
                        view.listener?.onActionStarted(purchase)
                        val progress = view.binding?.let { it.progressContainer.content as ProgressBar? }
                        progress?.visibility = View.VISIBLE
                        val activity: FragmentActivity? = view.activity
                        activity?.let {
                            Qonversion.shared.products(PurchaseProductsCallback(productId, contextKey, it, view, purchase))
                        }
                    }

                    ActionType.Close -> {
                        view.closeWith(ScreenAction(ActionType.Close))
                    }

                    // Hides progress and finishes the host activity, then reports completion and
                    // then that all screens closed, in that order.
                    ActionType.CloseAll -> {
                        val closeAll = ScreenAction(ActionType.CloseAll)
                        val progress = view.binding?.let { it.progressContainer.content as ProgressBar? }
                        progress?.visibility = View.GONE
                        view.activity?.finish()
                        val listener = view.listener
                        listener?.onActionCompleted(closeAll)
                        listener?.onScreensClosed()
                    }

                    // Marks the page as ready: the web view is shown and the progress bar hidden.
                    ActionType.WebReady -> {
                        val webView = view.binding?.webView as WebView?
                        webView?.visibility = View.VISIBLE
                        val progress = view.binding?.let { it.progressContainer.content as ProgressBar? }
                        progress?.visibility = View.GONE
                    }

                    // Reports the start and shows progress, then requests a restore.
                    // RestoreCallback is given the view and the action.
                    ActionType.Restore -> {
                        val restore = ScreenAction(ActionType.Restore)
                        view.listener?.onActionStarted(restore)
                        val progress = view.binding?.let { it.progressContainer.content as ProgressBar? }
                        progress?.visibility = View.VISIBLE
                        Qonversion.shared.restore(RestoreCallback(view, restore, 1))
                    }

                    // A missing, non-list or empty product list sends no request.
                    ActionType.GetPurchaseOptions -> {
                        @Suppress("UNCHECKED_CAST")
                        val productIds = action.data?.get(ActionKey.ProductIds) as? List<String>
                        if (!productIds.isNullOrEmpty()) {
                            Qonversion.shared.products(PurchaseOptionsCallback(presenter, productIds))
                        }
                    }

                    else -> {
                        // Any other action type is logged as unsupported and ignored.
                        LogUtils.warn(logger, "ScreenPresenter -> action type ${action.type} is not supported")
                    }
                }
                return
            }

            // Sets the calling thread's priority and, when the factory holds a policy, its
            // StrictMode thread policy, then runs the wrapped Runnable on that thread. Both
            // settings stay on the thread after the Runnable returns.
            24 -> {
                run {
                    val factory = target as PriorityThreadFactory
                    val policySnapshot = factory.threadPolicy
                    val priority = factory.priority
                    Process.setThreadPriority(priority)
                    if (policySnapshot != null) {
                        StrictMode.setThreadPolicy(policySnapshot)
                    }
                    (payload as Runnable).run()
                    return
                }
            }

            // Passes the loader and the loaded bitmap to BitmapLoader.deliverBitmap.
            2 -> {
                run {
                    BitmapLoader.deliverBitmap(target as BitmapLoader, payload as Bitmap)
                    return
                }
            }

            // Runs the client and resolves the completion source with its result, or with any
            // Exception that execute() throws.
            1 -> {
                run {
                    @Suppress("UNCHECKED_CAST")
                    val callback = payload as TaskCompletionSource<Any?>
                    val client = target as TaskClient
                    try {
                        callback.setResult(client.execute())
                    } catch (exception: Exception) {
                        callback.setException(exception)
                    }
                    return
                }
            }

            // Sets the log level to 1 when enabled and to 2 otherwise, then completes the callback
            // with null. Any failure is passed to b_2.E together with the callback.
            18 -> {
                run {
                    val isEnabled = target as Boolean
                    val callback = payload as D8.x_2
                    try {
                        LogSettings.level = if (isEnabled) 1 else 2
                        callback.c(null)
                    } catch (exception: Exception) {
                        b_2.E(callback, exception)
                    }
                    return
                }
            }

            // Runs a client step under the provider's lock, then waits for the returned task. The
            // callback completes with null on success. Any exception goes through b_2.E, including
            // a failed or interrupted wait, which Tasks.await reports by throwing.
            17 -> {
                val request = target as FirestoreRequest
                val callback = payload as D8.x_2
                try {
                    val clientProvider = FirestoreCache.getFirestore(request).k
                    synchronized(clientProvider) {
                        // Only the enqueue happens under the provider's lock. The returned task is
                        // awaited after the lock is released, so other users of the provider are
                        // not blocked meanwhile. Tasks.await blocks, and it throws if called on
                        // the main thread.
                        clientProvider.C()
                        val client = clientProvider.d!!
                        client.e()
                        client.d.a(j6.l_2(client, 2))
                    }.also { Tasks.await(it) }
                    callback.c(null)
                } catch (exception: Exception) {
                    b_2.E(callback, exception)
                }
                return
            }

            // Looks up the instance for the request and blocks until the task from a() finishes,
            // then completes the callback.
            16 -> {
                val request = target as FirestoreRequest
                val callback = payload as D8.x_2
                try {
                    val firestore = FirestoreCache.getFirestore(request)
                    Tasks.await(firestore.a())
                    callback.c(null)
                } catch (exception: Exception) {
                    b_2.E(callback, exception)
                }
                return
            }

            // Forwards the intent to the receiver on whichever thread runs this job.
            0 -> {
                run {
                    val receiver = target as IntentReceiver
                    val intent = payload as Intent
                    receiver.onIntent(intent)
                    return
                }
            }

            // Waits for each cached instance's j() task and removes it from
            // FirestoreCache.instances, then resets the plugin and resolves the callback. The
            // outer lock is held for the whole loop, including each blocking wait; the inner lock
            // on the same object is reentrant. Any failure stops the loop, leaves later instances
            // in place, and fails the callback.
            19 -> {
                val plugin = target as FirestoreCache
                @Suppress("UNCHECKED_CAST")
                val callback = payload as TaskCompletionSource<Void?>
                try {
                    synchronized(FirestoreCache.instances) {
                        // Iterate over a copy, entries are removed inside the loop.
                        for (entry in FirestoreCache.instances.entries.toList()) {
                            val firestore = entry.key
                            Tasks.await(firestore.j())
                            synchronized(FirestoreCache.instances) {
                                if (FirestoreCache.instances[firestore] != null) {
                                    FirestoreCache.instances.remove(firestore)
                                }
                            }
                        }
                    }
                    plugin.resetState()
                    callback.setResult(null)
                } catch (exception: Exception) {
                    callback.setException(exception)
                }
                return
            }

            // Same steps as type 17, except that j6.l_2 receives 1 instead of 2 as its second
            // argument.
            20 -> {
                run {
                    val request = target as FirestoreRequest
                    val callback = payload as D8.x_2
                    try {
                        val clientProvider = FirestoreCache.getFirestore(request).k
                        synchronized(clientProvider) {
                            clientProvider.C()
                            val client = clientProvider.d!!
                            client.e()
                            client.d.a(j6.l_2(client, 1))
                        }.also { Tasks.await(it) }
                        callback.c(null)
                    } catch (exception: Exception) {
                        b_2.E(callback, exception)
                    }
                    return
                }
            }

            // Same shape as type 16, but it waits for the task from l() instead.
            21 -> {
                val request = target as FirestoreRequest
                val callback = payload as D8.x_2
                try {
                    val firestore = FirestoreCache.getFirestore(request)
                    Tasks.await(firestore.l())
                    callback.c(null)
                } catch (exception: Exception) {
                    b_2.E(callback, exception)
                }
                return
            }

            // Waits for the instance's j() task, then removes the instance from the shared map
            // under the map's lock. If the wait fails, the entry stays and the callback receives
            // the exception.
            22 -> {
                val request = target as FirestoreRequest
                val callback = payload as D8.x_2
                try {
                    val firestore = FirestoreCache.getFirestore(request)
                    Tasks.await(firestore.j())
                    synchronized(FirestoreCache.instances) {
                        if (FirestoreCache.instances[firestore] != null) {
                            FirestoreCache.instances.remove(firestore)
                        }
                    }
                    callback.c(null)
                } catch (exception: Exception) {
                    b_2.E(callback, exception)
                }
                return
            }

            // Hands the loaded typeface to the font callback.
            23 -> {
                (target as FontLoadCallback).onTypefaceLoaded(payload as Typeface)
                return
            }

            // target and payload must be the two mbridge pipeline and base types named in the
            // call.
            26 -> {
                run {
                    com.mbridge.msdk.config.component.pipeline.a_2.c(
                        target as com.mbridge.msdk.config.component.pipeline.a_2,
                        payload as com.mbridge.msdk.config.component.base.b_2
                    )
                    return
                }
            }
        }
        // Reached only by types with no branch above: the target's current value is read and
        // passed to the listener.
        val value = (target as StateSource).currentValue()
        (payload as ValueListener).onValue(value)
    }
}
