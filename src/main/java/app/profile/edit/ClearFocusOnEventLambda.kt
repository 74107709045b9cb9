/*
 * Keyboard-action handler that clears focus through the given FocusManager whenever it runs. The
 * action scope it receives is never used.
 */
package app.profile.edit

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class ClearFocusOnEventLambda(private val focusManager: FocusManager) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(p1: KeyboardActionScope): Unit {
        onReceiver(p1)
        return Unit
    }
    private fun onReceiver(scope: KeyboardActionScope) {

        focusManager.clearFocus()
    }
}
