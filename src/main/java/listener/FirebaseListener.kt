package listener

/** Hears a live-poll node: its data on success, or the error (FirebaseListenerError or APIError). */
interface FirebaseListener<T> {
    fun onSuccess(data: T)

    fun onError(errorMsg: Any) {}
}
