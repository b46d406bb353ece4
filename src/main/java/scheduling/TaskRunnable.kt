package scheduling

import android.os.Handler

/** A host of numbered tasks, and the executor that they are posted to. */
interface TaskHost {
    val executor: Handler

    fun runTask(kind: Int)
}

/** Runs the host's task of this kind where it is posted. */
class TaskRunnable(private val host: TaskHost, private val kind: Int) : Runnable {
    override fun run() = host.runTask(kind)
}
