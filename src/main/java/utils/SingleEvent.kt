package utils

/** A value to be handled once; [content] stays readable after it was handled. */
class SingleEvent<out T>(val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}
