package events

/**
 * A value sent once through LiveData: the first getContentIfNotHandled takes it, later ones get
 * null (a configuration change does not replay it); peekContent reads it without taking it.
 */
open class Event<out T>(val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    fun peekContent(): T = content
}
