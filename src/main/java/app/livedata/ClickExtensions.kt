package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** A screen's click/event stream read as plain LiveData (as livedata.toObservable). */
fun <T> MutableLiveData<T>.clicks(): LiveData<T> = this
