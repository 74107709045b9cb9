package callbacks

/** The outcome of one request: the parsed body, or the HTTP code (-1 without one) and message. */
interface ResponseCallback<T> {
    fun onSuccess(t: T)
    fun onError(code: Int, message: String?)
}
