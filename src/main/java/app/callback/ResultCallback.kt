package app.callback

/**
 * The answer to a request a screen posted: [callerId] names who asked, [data] what it asked about,
 * and [onResult] receives the outcome.
 */
abstract class ResultCallback(val callerId: String, val data: Any) {
    abstract fun onResult(resultObject: Any)
}
