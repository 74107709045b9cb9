package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** A screen's click/event stream read as plain LiveData (as livedata.toObservable). */
fun <T> MutableLiveData<T>.clicks(): LiveData<T> = this

/** A view model's state read as plain LiveData by the screens that observe it. */
fun <T> MutableLiveData<T>.asObservable(): LiveData<T> = this
