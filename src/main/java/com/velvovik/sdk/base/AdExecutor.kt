package com.velvovik.sdk.base

import android.os.Looper
import androidx.loader.content.i_2
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * The SDK's two lanes: a background lane (one thread, in order) and the UI lane (the main
 * Looper).
 */
object AdExecutor {

    /** The background lane; tests may replace it. */
    @JvmStatic
    var background: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { task ->
        Thread(task, "CAS.AI").apply { isDaemon = true }
    }

    @JvmStatic
    val main = UiLane()

    @JvmStatic
    val handler: UiLane get() = main

    @JvmStatic
    val shared: UiLane get() = main

    @JvmStatic
    val scheduler: UiLane get() = main

    @JvmStatic
    fun execute(task: Runnable) {
        background.execute(task)
    }

    @JvmStatic
    fun post(task: Runnable) = execute(task)

    @JvmStatic
    fun dispatch(task: Runnable) = execute(task)

    @JvmStatic
    fun runInBackground(task: Runnable) = execute(task)

    @JvmStatic
    fun send(task: Runnable) = execute(task)

    @JvmStatic
    fun schedule(delayMs: Int, task: Runnable) {
        background.schedule(task, delayMs.toLong(), TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun postDelayed(delayMs: Int, task: Runnable) = schedule(delayMs, task)

    @JvmStatic
    fun runDelayed(delayMs: Int, task: Runnable) = schedule(delayMs, task)

    /** Runs at once on the main thread, otherwise posts to it. */
    @JvmStatic
    fun runOnUiThread(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else main.handler.post(task)
    }

    @JvmStatic
    fun postOnUiThread(task: Runnable) {
        main.handler.post(task)
    }

    @JvmStatic
    fun runOnUI(task: Runnable) = postOnUiThread(task)
}

/** A lane on the main Looper. */
class UiLane {
    private val repeating = java.util.WeakHashMap<AdTask, Runnable>()

    val handler: i_2 by lazy { i_2(Looper.getMainLooper()) }

    fun post(task: Runnable) = handler.post(task)

    fun post(delayMs: Int, task: Runnable) = postDelayed(delayMs, task)

    fun postDelayed(delayMs: Int, task: Runnable) = handler.postDelayed(task, delayMs.toLong())

    fun postDelayed(delayMs: Long, task: Runnable) = handler.postDelayed(task, delayMs)

    /** Runs the task once after the delay; cancel() drops it if it has not run. */
    fun schedule(delayMs: Int, task: Runnable): AdTask {
        val scheduled = object : AdTask {
            override var handler: i_2? = this@UiLane.handler
            @Volatile
            var active = true

            override fun run() {
                if (active) {
                    active = false
                    task.run()
                }
            }

            override fun isActive() = active

            override fun pause() {
                active = false
                handler?.removeCallbacks(this)
            }
        }
        handler.postDelayed(scheduled, delayMs.toLong())
        return scheduled
    }

    /**
     * Runs the task every period while it stays active (an AdTask), else once. The AdTask gets
     * this lane's handler so it can remove itself.
     */
    fun executeDelayed(periodMs: Int, task: Runnable) {
        if (task is AdTask) {
            task.handler = handler
            val repeat = object : Runnable {
                override fun run() {
                    if (!task.isActive()) return
                    task.run()
                    if (task.isActive()) handler.postDelayed(this, periodMs.toLong())
                }
            }
            // A task started again replaces its earlier repetition.
            synchronized(repeating) { repeating.put(task, repeat) }?.let { handler.removeCallbacks(it) }
            handler.postDelayed(repeat, periodMs.toLong())
        } else {
            handler.postDelayed(task, periodMs.toLong())
        }
    }
}
