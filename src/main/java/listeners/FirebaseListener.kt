package listeners

/** Hears each value a chat node delivers. */
interface FirebaseListener<T> {
    fun onData(data: T)
}
