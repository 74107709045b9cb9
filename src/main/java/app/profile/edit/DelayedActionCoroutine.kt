/*
 * Suspending action that waits 300 ms and then asks the requester to bring its element into view.
 */
package app.profile.edit

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
internal class DelayedActionCoroutine(
    private val requester: BringIntoViewRequester
) {
    suspend operator fun invoke(): Unit {
        delay(300)
        requester.bringIntoView()
    }
}
