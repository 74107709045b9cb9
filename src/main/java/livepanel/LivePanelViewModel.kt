/*
 * Exposes a livePanelResult LiveData that only this class can replace; the fragment observes it
 * for request states.
 */
package livepanel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.attempted.LivePanelRepository
import com.dornerio.tbapp.network.RequestResult

class LivePanelViewModel constructor(livePanelRepo: LivePanelRepository) : ViewModel() {

    var livePanelResult: MutableLiveData<RequestResult<Any>> = MutableLiveData()
        private set

}
