/*
 * Holds two Boolean flags that are exposed read-only as LiveData, so only this class's methods
 * write them. The secondary flag can only ever be set to true.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FlagViewModel : ViewModel() {

    private val primaryFlagData = MutableLiveData<Boolean>()

    private val secondaryFlagData = MutableLiveData<Boolean>()

    val primaryFlag: LiveData<Boolean> get() = primaryFlagData

    val secondaryFlag: LiveData<Boolean> get() = secondaryFlagData

    fun setPrimaryFlag(value: Boolean) {
        primaryFlagData.value = value
    }

    fun triggerSecondaryFlag() {
        secondaryFlagData.value = true
    }
}
