/*
 * Waits 300 ms, then launches a separate coroutine in the given scope that scrolls down 1000
 * pixels. The caller resumes without waiting for that scroll.
 */
package app.profile.edit

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ScrollToDownCoroutine(
    private val scope: CoroutineScope,
    private val scrollState: ScrollState
) {
    suspend operator fun invoke(): Unit {
        delay(300)
        scope.launch {
            ScrollToDownInnerCoroutine(scrollState).invoke()
        }
    }
}
