package callbacks

/** Answer of a one-off request: [onSuccess] with its result, or [onError] with a code and a message. */
interface DataCallback<T> {
    fun onSuccess(data: T)
    fun onError(code: Int, message: String)
}
