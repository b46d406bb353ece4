package app.dispatch

/** Work whose result completes a task. */
fun interface TaskClient {
    fun execute(): Any?
}
