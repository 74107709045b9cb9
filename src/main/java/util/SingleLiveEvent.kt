package util

/** The app's one-off-event LiveData, as the screens under util import it. */
typealias SingleLiveEvent<T> = livedata.SingleLiveEvent<T>
