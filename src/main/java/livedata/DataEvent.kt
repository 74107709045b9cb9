package livedata

/** A value posted through LiveData that is to be handled once (a message, a navigation). */
open class DataEvent<out T>(data: T) {

    val content: T = data

    /** Same as [content]. */
    val data: T get() = content

    var hasBeenHandled = false
        private set

    /** The content the first time it is asked for, null after that. */
    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    /** The content, handled or not. */
    fun peekContent(): T = content
}
