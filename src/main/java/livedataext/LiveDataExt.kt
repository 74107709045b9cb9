package livedataext

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

/** Emits only when the value differs from the last one emitted. */
fun <T> distinctLiveData(source: LiveData<T>): LiveData<T> = Transformations.distinctUntilChanged(source)
