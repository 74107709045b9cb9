package common

import androidx.lifecycle.Observer
import livedata.DataEvent

/** A one-off event carried by LiveData; [EventObserver] handles each one once. */
class EventLiveData<out T>(content: T) : DataEvent<T>(content)

/** Passes an [EventLiveData]'s content to [onEvent] the first time only. */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<EventLiveData<T>> {
    override fun onChanged(value: EventLiveData<T>) {
        value.getContentIfNotHandled()?.let(onEvent)
    }
}
