/*
 * Keyboard-action handler that does nothing, for places where an action must be supplied.
 */
package app.profile.edit

import androidx.compose.foundation.text.KeyboardActionScope

class EmptyReceiverLambda : Function1<KeyboardActionScope, Unit> {
    override fun invoke(p1: KeyboardActionScope): Unit {
        onReceiver(p1)
        return Unit
    }
    private fun onReceiver(scope: KeyboardActionScope) {

    }
}
