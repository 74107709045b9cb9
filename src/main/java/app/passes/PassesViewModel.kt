/*
 * Holds the pass page's state and turns list-item clicks into LiveData values that a screen can
 * observe. getPassesPageData runs the repository fetch in viewModelScope and publishes Loading on
 * passesResult, then either Success with the fetched list or Error with the exception. The list is
 * also kept in passes. The listener overrides emit single-shot events for buy and course-pass
 * clicks, and set plain LiveData values for pass selection and notice state.
 */
package app.passes

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.ValneTro
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.network.RequestResult
import app.valnetro.click.ValneTroClickListener
import events.SingleLiveEvent
import kotlinx.coroutines.launch
import listeners.TbPassClickListener
import listeners.TestPassBuyListener
import listeners.TestPassNoticeListener
import repository.PassesRepository

class PassesViewModel(val passesRepo: PassesRepository) : ViewModel(), TestPassBuyListener,
    TestPassNoticeListener, TbPassClickListener, ValneTroClickListener {

    /**
     * The setter is private, so only this class posts request states. Each call of
     * getPassesPageData posts Loading and then exactly one of Success or Error.
     */
    var passesResult: MutableLiveData<RequestResult<Any>> = MutableLiveData()
        private set
    var passes: List<Any> = ArrayList()

    val pageData = MutableLiveData<Any>()
    val valneTro = MutableLiveData<ValneTro>()
    val tbPass = MutableLiveData<TBPass>()
    val valneTroEnabled = MutableLiveData<Boolean>()
    val testPassNoticeClicked = MutableLiveData<Boolean>()
    val testPassNoticeSeen = MutableLiveData<Boolean>()
    val tbPassClick = SingleLiveEvent<TBPass>()
    val valneTroClick = SingleLiveEvent<ValneTro>()
    val passesLoading = MutableLiveData<Boolean>()
    val bannerVisible = MutableLiveData<Boolean>()
    val passesItems = MutableLiveData<List<Any>>()

    /**
     * Each call launches its own coroutine. Calls that overlap run side by side, and each writes
     * passesResult and passes when it finishes.
     */
    fun getPassesPageData(passIds: String) {
        viewModelScope.launch {
            try {
                // Calling setValue directly is allowed here because viewModelScope runs on the
                // main dispatcher.
                passesResult.value = RequestResult.Loading("")
                passes = passesRepo.fetchPasses(passIds)
                passesResult.value = RequestResult.Success(passes)
            } catch (e: Exception) {
                e.printStackTrace()
                passesResult.value = RequestResult.Error(e)
            }
        }
    }

    override fun onTestPassBuyClick(view: View, testPass: TBPass) {
        // The label is written into the pass object itself before it is emitted, so the observer
        // reads it from the emitted pass.
        testPass.clickText = view.context.getString(R.string.buy_test_pass)
        tbPassClick.value = testPass
    }

    override fun onTestPassNoticeShown(testPassNoticeItem: TestPassNoticeItem) {
        testPassNoticeClicked.value = true
    }

    override fun onValneTroClick(view: View, valneTro: ValneTro) {
        valneTro.clickText = view.context.getString(R.string.buy_course_pass)
        valneTro.module = "ValneTroStartsFromCard"
        valneTroClick.value = valneTro
    }

    override fun onTbPassClick(view: View, tbPass: TBPass) {
        // The this qualifier is needed because the parameter shadows the tbPass property.
        this.tbPass.value = tbPass
    }

    override fun onTestPassNoticeClosed(testPassNoticeItem: TestPassNoticeItem) {
        testPassNoticeSeen.value = true
    }
}
