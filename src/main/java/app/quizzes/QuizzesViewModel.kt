/*
 * Loads the quiz feed for a screen and handles actions on live-test panel items. Quiz pages are
 * fetched in a coroutine and posted to quizzesResult as Loading, Success or Error. Registering for
 * a live test runs through RxJava; on success the cached item list is rebuilt with that entry
 * marked REGISTERED and reposted. Start, check and view-result actions are only forwarded to their
 * own LiveData for the screen to act on. The repository's cached quiz data is shared state that
 * both paths read or write.
 */
package app.quizzes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.refresh.RefreshListener
import com.dornerio.tbapp.android.ui.activities.quizzes.models.QuizzesDataResponse
import com.dornerio.tbapp.models.livePanel.model.LivePanelDataWrapper
import com.dornerio.tbapp.models.livePanel.model.LivePanelWrapper
import com.dornerio.tbapp.models.livePanel.model.LiveStatusConstants
import com.dornerio.tbapp.network.RequestResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import livepanel.ui.LivePanelItemListener

class QuizzesViewModel : ViewModel(), LivePanelItemListener, RefreshListener {
    val quizzesResult: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    val repository: QuizzesRepository = QuizzesRepository()
    /**
     * Paging window sent as skip and limit; fetchQuizzesData resets or advances it before each
     * request.
     */
    var offset = 0
    var limit = 10

    val startedLiveTests = MutableLiveData<LivePanelDataWrapper>()
    val checkLiveTests = MutableLiveData<LivePanelDataWrapper>()
    val viewResultLiveTests = MutableLiveData<LivePanelDataWrapper>()
    val registerResult: MutableLiveData<RequestResult<Any>> = MutableLiveData()

    val refreshTrigger = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    val hasMoreQuizzes: Boolean
        get() = repository.hasMoreQuizzes()

    private fun postError(e: Throwable) {
        registerResult.value = RequestResult.Error(e)
    }

    /**
     * Needs cached quiz data holding at least one LivePanelWrapper, and position within its panel
     * list; otherwise the !! or first() throws. Each panel entry is rebuilt, the tapped one gets
     * cta REGISTERED, and the new wrapper replaces the old one in a copied list. That list is
     * posted and then written back to the repository so later reads see the change.
     */
    private fun updateLiveTestList(res: Any?, position: Int) {
        val oldList = ArrayList<Any>()
        val quizzesData: QuizzesDataResponse = repository.getQuizzesData()!!
        quizzesData.itemList.map {
            oldList.add(it)
        }
        val oldLivePanelList = oldList.filterIsInstance<LivePanelWrapper>()

        val existingLivePanelWrapper = oldLivePanelList.first()

        val clonedLivePanelWrapper = existingLivePanelWrapper.copy()
        val newLivePanelList = clonedLivePanelWrapper.livePanelList.map {
            LivePanelDataWrapper(
                it.id, it.title, it.startTime, it.endTime, it.currentTIme, it.availableTill,
                it.courseID, it.liveTest, it.type, it.status, it.isAnalysisGenerated, it.analysisAfter
            )
        }.toMutableList()
        newLivePanelList[position] = newLivePanelList[position].copy(cta = LiveStatusConstants.REGISTERED)
        val newLivePanelWrapper = LivePanelWrapper(newLivePanelList)

        // indexOf matches by equals, so this finds the slot only if the copy equals the wrapper
        // still stored in oldList.
        val position = oldList.indexOf(clonedLivePanelWrapper)

        oldList[position] = newLivePanelWrapper
        quizzesResult.value = RequestResult.Success(oldList)
        repository.getQuizzesData()!!.itemList = oldList
    }

    /**
     * A success both refreshes the panel list and reports the tapped item on registerResult;
     * failures go to registerResult as Error.
     */
    private fun registerLiveTest(it: LivePanelDataWrapper, position: Int) {
        disposables.add(repository
            .registerLiveTest(it.id, it.liveTest.isTypeQuiz)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                updateLiveTestList(response, position)
                registerResult.value = RequestResult.Success(it)
            }, {
                postError(it)
            }))
    }

    override fun onRefresh() {
        refreshTrigger.value = true
    }

    /**
     * Only REGISTER starts a network call; the other three statuses just publish the item, and any
     * other status is ignored.
     */
    override fun onItemAction(data: LivePanelDataWrapper, position: Int) {
        when (data.status) {
            LiveStatusConstants.REGISTER -> {
                registerLiveTest(data, position)
            }
            LiveStatusConstants.START -> {
                startedLiveTests.value = data
            }
            LiveStatusConstants.CHECK -> {
                checkLiveTests.value = data
            }
            LiveStatusConstants.VIEW_RESULT -> {
                viewResultLiveTests.value = data
            }
        }
    }

    fun fetchQuizzesData(
        params: Map<String, List<String>>?,
        hasFilter: Boolean,
        loadMore: Boolean,
        isSearch: Boolean,
        freeQuiz: Boolean,
        examName: String,
        parentType: String
    ) {
        // The Loading state is posted only for a fresh load, so a load-more keeps the current list
        // on screen.
        viewModelScope.launch {
            try {
                if (!loadMore) {
                    quizzesResult.value = RequestResult.Loading("")
                }
                // Applying a filter restarts paging at offset 0, limit 10. A plain load-more moves
                // the window forward by limit: 0 becomes 10, then 20. A load-more during search,
                // or a fresh load without a filter, leaves offset as it is.
                if (params!=null && hasFilter){
                    offset = 0
                    limit = 10
                } else if (loadMore && !isSearch){
                    offset += limit
                }
                val response = repository.fetchQuizzes(
                    params, offset, limit, hasFilter, isSearch, freeQuiz, examName, parentType
                )
                quizzesResult.value = RequestResult.Success(response)
            } catch (throwable: Throwable) {
                quizzesResult.value = RequestResult.Error(throwable)
            }
        }
    }

}
