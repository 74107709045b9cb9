package course.module

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Both flags only ever become true; nothing here resets them.
 */
class TriggerViewModel : ViewModel() {
    val firstFlag = MutableLiveData<Boolean>()
    val secondFlag = MutableLiveData<Boolean>()
    fun markFirst() {
        firstFlag.value = true
    }

    fun markSecond() {
        secondFlag.value = true
    }

    private val refresh = MutableLiveData<Boolean>()

    /** Every screen of the host that shows module state listens here to load it again. */
    fun refreshTrigger(): MutableLiveData<Boolean> = refresh

    fun notifyReload() {
        refresh.value = true
    }
}
