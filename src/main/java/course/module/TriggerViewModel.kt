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
}
