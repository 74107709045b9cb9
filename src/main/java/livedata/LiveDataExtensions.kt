package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

// A view model's MutableLiveData handed to a screen read-only (the screens name the step variously).

fun <T> MutableLiveData<T>.toLiveData(): LiveData<T> = this

fun <T> MutableLiveData<T>.toEventLiveData(): LiveData<T> = this

fun <T> MutableLiveData<T>.toObservable(): LiveData<T> = this

fun <T> MutableLiveData<T>.toSingleEvent(): LiveData<T> = this

fun <T> MutableLiveData<T>.wrapLiveData(): LiveData<T> = this

fun <T> MutableLiveData<T>.wrapped(): LiveData<T> = this

@JvmName("wrapLiveDataOf")
fun <T> wrapLiveData(data: MutableLiveData<T>): LiveData<T> = data
