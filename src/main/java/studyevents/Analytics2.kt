package studyevents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Carries (context, bundle) pairs from the study screens to the study channel task
 * (app.deeplink.StudyChannelCollector), which opens the screen the bundle names.
 */
object Analytics2 {
    private val studyChannel = Channel<Pair<Any, Any>>()

    fun study(): Channel<Pair<Any, Any>> = studyChannel

    /** The channel has no buffer, so the send runs in its own coroutine and the caller never waits. */
    fun post(screenAndParams: Pair<Any, Any>) {
        CoroutineScope(Dispatchers.Main).launch { studyChannel.send(screenAndParams) }
    }

    fun startPractice(screenAndParams: Pair<Any, Any>) = post(screenAndParams)
}
