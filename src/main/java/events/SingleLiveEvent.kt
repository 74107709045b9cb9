package events

/** The app's one-off-event LiveData, as the screens importing from events name it. */
typealias SingleLiveEvent<T> = livedata.SingleLiveEvent<T>
