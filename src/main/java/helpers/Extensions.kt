package helpers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Makes a `when` used as a statement exhaustive, so the compiler names any case left out. */
val <T> T.exhaustive: T
    get() = this

fun <T> MutableLiveData<T>.toLiveData(): LiveData<T> = this
