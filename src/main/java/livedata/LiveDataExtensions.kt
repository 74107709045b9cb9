package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

// A view model's MutableLiveData handed to a screen read-only (the screens name the step variously).

fun <T> MutableLiveData<T>.toLiveData(): LiveData<T> = this

fun <T> MutableLiveData<T>.toEventLiveData(): LiveData<T> = this

fun <T> MutableLiveData<T>.toObservable(): LiveData<T> = this

/** Only values set after the call reach its observers: a value the LiveData already holds is not replayed. */
fun <T> MutableLiveData<T>.toSingleEvent(): LiveData<T> = MediatorLiveData<T>().also { events ->
    var held = value != null
    events.addSource(this) { if (held) held = false else events.value = it }
}

fun <T> MutableLiveData<T>.wrapLiveData(): LiveData<T> = this

fun <T> MutableLiveData<T>.wrapped(): LiveData<T> = this

@JvmName("wrapLiveDataOf")
fun <T> wrapLiveData(data: MutableLiveData<T>): LiveData<T> = data
