/*
 * Holds a request result as LiveData beside a SingleLiveEvent, and nothing in this class sets
 * either value.
 */
package app.testseries2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.network.RequestResult
import liveevent.SingleLiveEvent

class ResultViewModel: ViewModel() {

    val resultLiveData = MutableLiveData<RequestResult<Any>>()
    val resultFlow: SingleLiveEvent<Any> = SingleLiveEvent()
}
