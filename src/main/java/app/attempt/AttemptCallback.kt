package app.attempt

import listeners.FirebaseListener

/** A chat-node listener whose callers take each value through onSuccess. */
interface AttemptCallback<T> : FirebaseListener<T> {
    fun onSuccess(data: T)

    override fun onData(data: T) = onSuccess(data)
}
