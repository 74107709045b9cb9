package liveevent

/** The app's one-off-event LiveData, as the screens importing from liveevent name it. */
typealias SingleLiveEvent<T> = livedata.SingleLiveEvent<T>
