package app.data

/**
 * A request posted on the EventBus: [getData] is what to act on, [getKey] its id, and whoever
 * handles it answers through [onResult].
 */
interface DataHandler<R, T> {
    fun getData(): T
    fun getKey(): String
    fun onResult(result: R)
}
