package event

/** The one-shot LiveData value of this package is the shared [events.Event]. */
typealias Event<T> = events.Event<T>
