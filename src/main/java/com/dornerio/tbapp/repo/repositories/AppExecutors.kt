/*
 * Holds a disk executor and a main-thread executor; the no-argument constructor supplies a
 * single-thread disk executor and one that hands work to the main looper.
 */
package com.dornerio.tbapp.repo.repositories

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

// networkIO is accepted but not kept.
open class AppExecutors constructor(
    val diskIO: Executor,
    networkIO: Executor,
    val mainThread: Executor
) {
    constructor() : this(
        Executors.newSingleThreadExecutor(),
        Executors.newFixedThreadPool(3),
        MainThreadExecutor()
    )

    private class MainThreadExecutor : Executor {
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // The command is queued on the main thread's message queue, never run inline.
            mainHandler.post(command)
        }
    }
}
