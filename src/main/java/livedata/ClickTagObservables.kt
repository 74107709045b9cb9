package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Views of a screen's LiveData that pass on only its non-null values. */
object ClickTagObservables {
    fun <T : Any> toLiveData(source: LiveData<out T?>): LiveData<T> =
        MediatorLiveData<T>().apply { addSource(source) { value -> value?.let { this.value = it } } }
}
