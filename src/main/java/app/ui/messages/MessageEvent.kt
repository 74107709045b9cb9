package app.ui.messages

/** A one-shot result posted through LiveData; the same [events.Event] the package's [Event] names. */
typealias MessageEvent<T> = events.Event<T>
