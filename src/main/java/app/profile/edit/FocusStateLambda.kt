/*
 * Reacts to focus changes. When the element gains focus, it launches a coroutine in the given
 * scope that waits 300 ms and then brings the element into view.
 */
package app.profile.edit

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
internal class FocusStateLambda(
    private val scope: CoroutineScope,
    private val requester: BringIntoViewRequester
) : Function1<FocusState, Unit> {
    override fun invoke(p1: FocusState): Unit {
        onStateChanged(p1)
        return Unit
    }
    private fun onStateChanged(focusState: FocusState) {
        // Losing focus does nothing. Each focus gain starts its own coroutine, so gains within 300
        // ms each schedule a request.
        if (focusState.isFocused) {
            scope.launch {
                DelayedActionCoroutine(requester).invoke()
            }
        }
    }
}
