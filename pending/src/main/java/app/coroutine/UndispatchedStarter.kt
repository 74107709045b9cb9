/*
 * Runs suspend blocks directly on the caller's thread, without a dispatcher, so each block runs at
 * once until it first suspends. startCoroutineUndispatched runs a receiver-taking suspend function
 * inside the completion's context and resumes the completion itself when the block ends without
 * suspending. The two startUndispatchedOrReturn variants instead hand the block's outcome to the
 * w_2 coroutine through w0. They then return the resulting value to the caller, or
 * COROUTINE_SUSPENDED when the block or w0 reports suspension.
 */
package app.coroutine

import fa0.b0_2
import fa0.g2_2
import fa0.q0_2
import fa0.w2_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.w_2
import kotlinx.coroutines.internal.x_2
import kotlinx.coroutines.withCoroutineContext

object UndispatchedStarter {
    fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(
        receiver: R,
        completion: Continuation<T>
    ) {
        // The block receives the continuation returned by the probe, not the raw completion, and
        // that same continuation is the one resumed below.
        val re_completion = probeCoroutineCreated(completion)
        // runCatching turns an exception thrown during the synchronous part into a failed Result,
        // so it reaches the continuation instead of the caller.
        val result = runCatching {
            withCoroutineContext(completion.context, null) {
                (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, re_completion)
            }
        }
        // A suspended block resumes its continuation later by itself, so resuming here as well
        // would complete it twice.
        if (result.isSuccess && result.getOrNull() === COROUTINE_SUSPENDED) return
        re_completion.resumeWith(result as Result<T>)
    }

    /**
     * Runs block with coroutine as its continuation. A thrown exception is wrapped in b0_2, so it
     * goes through w0 like a normal result. If w0 yields a b0_2, its cause a is thrown; that cause
     * is first passed through x_2.a with the continuation c when q0_2.d() holds and c is a
     * CoroutineStackFrame. Any other state is passed to g2_2.h and returned.
     */
    fun <T, R> startUndispatchedOrReturn(coroutine: w_2<T>, receiver: R, block: suspend R.() -> T): Any? {
        val result = try {
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, coroutine)
        } catch (e: Throwable) {
            b0_2(e)
        }
        // When the block suspends, w0 is not called here.
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = coroutine.w0(result)
        if (state === g2_2.b) return COROUTINE_SUSPENDED
        return if (state is b0_2) {
            val cause = state.a
            val continuation = coroutine.c
            throw if (q0_2.d() && continuation is CoroutineStackFrame) x_2.a(
                cause,
                continuation
            ) else cause
        } else {
            g2_2.h(state)
        }
    }

    /**
     * Works like startUndispatchedOrReturn, except when the b0_2 state's cause is a w2_2 whose a
     * is this very coroutine. In that case the block's own result decides: a block that threw has
     * that exception thrown, and any other result is returned as is.
     */
    fun <T, R> startUndispatchedOrReturnIgnoreCancel(coroutine: w_2<T>, receiver: R, block: suspend R.() -> T): Any? {
        val result = try {
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, coroutine)
        } catch (e: Throwable) {
            b0_2(e)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = coroutine.w0(result)
        return when {
            (state === g2_2.b) -> COROUTINE_SUSPENDED

            state is b0_2 -> {
                val stateCause = state.a
                // an exception raised for this coroutine itself is not rethrown; the block's own outcome is used
                if (stateCause is w2_2 && stateCause.a === coroutine) {
                    when (result) {
                        is b0_2 -> {
                            val cause = result.a
                            val continuation = coroutine.c
                            throw when {
                                q0_2.d() && continuation is CoroutineStackFrame -> x_2.a(
                                    cause,
                                    continuation
                                )
                                else -> cause
                            }
                        }
                        else -> result
                    }
                } else {
                    // A cause of any other kind is thrown, with the same optional x_2.a wrapping.
                    val continuation = coroutine.c
                    throw when {
                        q0_2.d() && continuation is CoroutineStackFrame -> x_2.a(
                            stateCause,
                            continuation
                        )
                        else -> stateCause
                    }
                }
            }

            else -> g2_2.h(state)
        }
    }
}
