/*
 * Coroutine body that logs the requested screen id and stores it in the presenter's volatile
 * screenId, which other threads can read. The coroutine scope and the continuation argument go
 * unused.
 */
package app.screens

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Opens the screen with the given id in the presenter. */
class OpenScreenTask(
    private val presenter: ScreenPresenter,
    private val screenId: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.logger.info("ScreenPresenter -> opening the screen with id $screenId")
        presenter.screenId = screenId
    }
}
