/*
 * Holds the explore screen state: it loads the explore list and the notification count through
 * ResourceRepository, writing Loading and then Success or Error into their LiveData. It is also
 * the listener for live panel and coupon rows. A live panel action is routed by status either to a
 * registration request or to one of three LiveData the UI observes, and coupon taps fire one-shot
 * SingleLiveEvents. After a successful registration, the cached explore list is rebuilt with that
 * panel entry's cta set to REGISTERED and posted again. All writes use .value, which needs the
 * main thread; viewModelScope and observeOn(mainThread) provide it.
 */
package app.testseries

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attempted.ResourceRepository
import callback.ResultCallback
import com.dornerio.tbapp.models.events.EventGsonTBPass
import com.dornerio.tbapp.models.livePanel.model.LivePanelDataWrapper
import com.dornerio.tbapp.models.livePanel.model.LivePanelWrapper
import com.dornerio.tbapp.models.livePanel.model.LiveStatusConstants
import com.dornerio.tbapp.models.mockTest.TestPassCouponItem
import com.dornerio.tbapp.models.testSeries.examCategories.TestCategoryData
import com.dornerio.tbapp.network.RequestResult
import coupon.CouponItemListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import liveevent.SingleLiveEvent
import livepanel.ui.LivePanelItemListener

class TestSeriesExploreViewModel(private val exploreTestSeriesRepo: ResourceRepository) :
    ViewModel(), LivePanelItemListener, CouponItemListener {
    val exploreResult: MutableLiveData<RequestResult<Any>?> = MutableLiveData()
    val registrationResult: MutableLiveData<RequestResult<Any>?> = MutableLiveData()
    val notificationCountResult: MutableLiveData<RequestResult<Any>?> = MutableLiveData()

    val startLiveTest: MutableLiveData<LivePanelDataWrapper> = MutableLiveData()
    val checkLiveTest: MutableLiveData<LivePanelDataWrapper> = MutableLiveData()
    val viewResultLiveTest: MutableLiveData<LivePanelDataWrapper> = MutableLiveData()

    val couponDismissEvent = SingleLiveEvent<Any>()
    val couponApplyEvent = SingleLiveEvent<Any>()

    val categoryData: MutableLiveData<TestCategoryData> = MutableLiveData()


    private fun postExploreSuccess(data: Any) {
        exploreResult.value = RequestResult.Success(data)
    }

    private fun postExploreError(error: Throwable) {
        exploreResult.value = RequestResult.Error(error)
    }

    private fun postRegisterError(error: Throwable) {
        registrationResult.value = RequestResult.Error(error)
    }

    @SuppressLint("CheckResult")
    override fun onItemAction(liveTest: LivePanelDataWrapper, position: Int) {

        // Any status other than the four checked here leaves every LiveData unchanged.
        if (liveTest.status == LiveStatusConstants.REGISTER) {
            registerLiveTest(liveTest, position)
        } else {
            if (liveTest.status == LiveStatusConstants.START) {
                startLiveTest.value = liveTest
            } else if (liveTest.status == LiveStatusConstants.CHECK) {
                checkLiveTest.value = liveTest
            } else if (liveTest.status == LiveStatusConstants.VIEW_RESULT) {
                viewResultLiveTest.value = liveTest
            }
        }
    }

    fun fetchTBPassEvents(callback: ResultCallback<EventGsonTBPass>, context: Context) {
        exploreTestSeriesRepo.fetchTBPassEvents(callback, context)
    }

    fun fetchExploreTestSeries() {
        // Loading is set synchronously, before the coroutine starts, so observers see it ahead of
        // the result.
        exploreResult.value = RequestResult.Loading("")
        viewModelScope.launch {
            try {
                val exploreData = exploreTestSeriesRepo.getExploreTestSeries()
                postExploreSuccess(exploreData)
            } catch (e: Exception) {
                postExploreError(e)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun registerLiveTest(liveTest: LivePanelDataWrapper, position: Int) {
        // The resource type sent to register depends only on isTypeQuiz; non-quiz tests use
        // "liveTest".
        var associatedResourceType = "liveTest"
        if (liveTest.liveTest.isTypeQuiz)
            associatedResourceType = "renroVel"
        // The Disposable returned by subscribe is not kept, which is why CheckResult is
        // suppressed.
        this.exploreTestSeriesRepo.register(liveTest.id, associatedResourceType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { yourResponseType ->
                    updateLivePanelList(yourResponseType, position)
                    // The updated list is posted before registrationResult fires, so an observer
                    // reacting to registration already sees the REGISTERED entry.
                    registrationResult.value = RequestResult.Success(liveTest)
                },
                { throwable -> postRegisterError(throwable) })
    }

    private fun updateLivePanelList(yourResponseType: Any, position: Int) {
        val list: MutableList<Any> = ArrayList()
        // Precondition: exploreResult must hold a Success whose data is a MutableList containing a
        // LivePanelWrapper, or the cast or first() throws.
        val data = (exploreResult.value as RequestResult.Success).data as MutableList<Any>
        for (item in data) {
            list.add(item)
        }
        // copy() gives an equal wrapper, so indexOf below finds the original wrapper's slot in the
        // copied list.
        val livePanel = list.filterIsInstance<LivePanelWrapper>().first().copy()
        val newList: MutableList<LivePanelDataWrapper> = ArrayList()
        for (liveTest in livePanel.livePanelList) {
            val test = LivePanelDataWrapper(
                liveTest.id,
                liveTest.title,
                liveTest.startTime,
                liveTest.endTime,
                liveTest.currentTIme,
                liveTest.availableTill,
                liveTest.courseID,
                liveTest.liveTest,
                liveTest.type,
                liveTest.status,
                liveTest.isAnalysisGenerated,
                liveTest.analysisAfter
            )
            newList.add(test)
        }
        // position indexes livePanelList; for a 3-entry panel, position 2 changes the third entry,
        // and any value outside 0..2 throws.
        newList[position] = newList[position].copy(cta = LiveStatusConstants.REGISTERED)
        // Because cta is a constructor property of the copied data class, the changed entry no
        // longer equals the old one. ExploreDiffCallback.areContentsTheSame therefore sees the
        // wrapper as changed and rebinds it.
        val updatedLivePanel = LivePanelWrapper(newList)
        list[list.indexOf(livePanel)] = updatedLivePanel
        postExploreSuccess(list)
    }

    fun fetchNotificationCount() {
        notificationCountResult.value = RequestResult.Loading(Any())
        viewModelScope.launch {
            notificationCountResult.value = try {
                val data = exploreTestSeriesRepo.getNotificationCount()
                // success must be exactly true; false or null becomes an Error carrying a bare
                // Exception.
                if (data != null && data.success == true) {
                    RequestResult.Success(data)
                } else {
                    RequestResult.Error(Exception())
                }
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }

    override fun onCouponApply(view: View, coupon: TestPassCouponItem) {
        // The payload is a plain Any, so observers learn only that apply was tapped, not which
        // coupon or view.
        couponApplyEvent.value = Any()
    }

    override fun onCouponDismiss(view: View, coupon: TestPassCouponItem) {
        couponDismissEvent.value = Any()
    }

    fun setCategoryData(categoryData: TestCategoryData) {
        this.categoryData.value = categoryData
    }

}
