/*
 * Jumps without animation to 1000 pixels below the current scroll position, within the limits
 * scrollTo keeps to the scroll range.
 */
package app.profile.edit

import androidx.compose.foundation.ScrollState

internal class ScrollToDownInnerCoroutine(
    private val scrollState: ScrollState
) {
    suspend operator fun invoke(): Unit {
        val targetScrollPosition = scrollState.value + 1000
        scrollState.scrollTo(targetScrollPosition)
    }
}
