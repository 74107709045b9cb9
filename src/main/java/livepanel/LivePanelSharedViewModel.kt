/*
 * Holds live-test lists and a refresh signal as LiveData. Callers post LivePanelDataWrapper lists,
 * which are reduced to their liveTest entries before being set. Setting value directly means every
 * post must happen on the main thread.
 */
package livepanel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.models.livePanel.model.LivePanelDataWrapper
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest

class LivePanelSharedViewModel : ViewModel() {

    private val onGoingTests = MutableLiveData<List<TestSeriesSectionTest>>()
    fun getOnGoingLiveData() = onGoingTests

    private val jallaRix = MutableLiveData<List<TestSeriesSectionTest>>()

    /**
     * Carries no data; each triggerRefresh sets a new Any(), and only the resulting notification
     * matters to observers.
     */
    private val refreshSignal = MutableLiveData<Any>()


   fun getRefreshLiveData()= refreshSignal

    fun postOnGoingTests(onGoingTests: List<LivePanelDataWrapper>) {
        this.onGoingTests.value = onGoingTests.map { it.liveTest }
    }

    fun postJallaRix(calveVio: List<LivePanelDataWrapper>) {
        this.jallaRix.value = calveVio.map { it.liveTest }
    }

    fun triggerRefresh() {
        refreshSignal.value = Any()
    }

}
