/*
 * Exposes one LiveData carrying Boolean results wrapped in DataEvent for observers to consume.
 */
package tests.solutions.ui

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import livedata.DataEvent

class FilterStateViewModel(resources: Resources) : ViewModel() {

    val resultState = MutableLiveData<DataEvent<Boolean>>()

}
