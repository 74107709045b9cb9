package apicallback

/** The answer to one request: its result, or the error code and message. */
interface ApiCallback<T> {
    fun onSuccess(result: T)
    fun onError(errorCode: Int, errorMsg: String?)
}
