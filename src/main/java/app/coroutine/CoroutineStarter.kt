/*
 * Starts coroutines through their interceptor in cancellable mode. Any exception thrown while
 * starting is first delivered to a completion continuation and then rethrown to the caller.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

object CoroutineStarter {
    /**
     * Fails the continuation and then rethrows, so the caller sees the error too; the Nothing
     * return type lets it end a catch block.
     */
    private fun Continuation<*>.resumeWithException(ex: Throwable): Nothing {
        resumeWith(Result.failure(ex))
        throw ex
    }

    fun Continuation<Unit>.startCoroutineCancellable(fatalCompletion: Continuation<*>) =
        runSafely(fatalCompletion) {
            intercepted().resumeCancellableWith(Result.success(Unit))
        }

    fun <R, T> (suspend (R) -> T).startCoroutineCancellableWithHandler(
        receiver: R,
        completion: Continuation<T>,
        onCancellation: ((cause: Throwable) -> Unit)? = null
    ) =
        runSafely(completion) {
            // onCancellation is passed through to resumeCancellableWith; with the default null, no
            // handler is given.
            createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(
                Result.success(
                    Unit
                ), onCancellation
            )
        }

    /**
     * Because this is inline, block runs in the caller's frame. The failure goes to
     * fatalCompletion for the first starter and to completion for the second.
     */
    private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            completion.resumeWithException(e)
        }
    }
}
