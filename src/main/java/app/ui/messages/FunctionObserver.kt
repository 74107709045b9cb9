package app.ui.messages

import androidx.lifecycle.Observer

/** Observes one-shot [Event]s and passes each one's content to [function] the first time only (a cleared value, null, passes nothing). */
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<events.Event<T>> {
    override fun onChanged(value: events.Event<T>?) {
        value?.getContentIfNotHandled()?.let(function)
    }
}
