package callback

/** Receives the result of a request made for a screen. */
fun interface ResultCallback<T> {
    fun onResult(result: T)
}
