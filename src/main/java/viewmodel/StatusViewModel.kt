/*
 * Holds three Boolean flags for loading, error and empty states. Each getter returns the same
 * MutableLiveData, so callers can both observe and set it. No flag has a value until one is set.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class StatusViewModel : ViewModel() {

    private val loadingFlag = MutableLiveData<Boolean>()
    private val errorFlag = MutableLiveData<Boolean>()
    private val emptyFlag = MutableLiveData<Boolean>()

    val emptyLiveData: MutableLiveData<Boolean>
        get() = emptyFlag

    val loadingLiveData: MutableLiveData<Boolean>
        get() = loadingFlag

    val errorLiveData: MutableLiveData<Boolean>
        get() = errorFlag
}
