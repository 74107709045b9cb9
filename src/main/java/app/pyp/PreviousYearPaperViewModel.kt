/*
 * Loads previous-year paper data through the repository in viewModelScope coroutines and publishes
 * each request's outcome to its own LiveData as Loading, Success or Error, so results are set on
 * the main thread. Feedback is fetched separately through RxJava and also delivered on the main
 * thread. The fields year and skipCount are shared state: setYearAndSkip stores them, and
 * getOnResumeIndividualYear and getTestDetails read and then reset them. So setYearAndSkip, and
 * for details also testId, must be set before those calls. storeYearAndSkip keeps a per-year skip
 * count that fetchFilteredTargets clears.
 */
package app.pyp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.messages.Event
import com.dornerio.tbapp.models.common.pyp.SuperGroupTargets_PyPResponse
import com.dornerio.tbapp.models.common.pyp.TargetSuperGroupResponse
import com.dornerio.tbapp.models.commonFeedback.Feedbacks
import com.dornerio.tbapp.models.feedback.FeedbackRequestParams
import com.dornerio.tbapp.models.tests.pdfLanguages.LanguageView
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.FeedbackRepository
import com.dornerio.tbapp.repo.repositories.PreviousYearPaperRepo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.MutableBooleanLiveData

class PreviousYearPaperViewModel(
    private val pypRepo: PreviousYearPaperRepo
) : ViewModel() {

    sealed class ViewEvent {
        object Idle : ViewEvent()
        object Refresh : ViewEvent()
    }

    private var parentJob: Job? = null
    private val feedbackRepo: FeedbackRepository = FeedbackRepository()

    /**
     * Not written by any method here; callers fill it directly if they use it.
     */
    val targetList = MutableLiveData<Array<Any>>()

    var superGroupTargets = MutableLiveData<TargetSuperGroupResponse>()

    var filtersResult = MutableLiveData<RequestResult<List<Any>>>()

    var previousYearResult = MutableLiveData<RequestResult<List<Any>>>()

    var individualYearResult = MutableLiveData<RequestResult<List<Any>>>()

    private val uiModels = MutableLiveData<List<Any>>()

    var superGroupTargetsResult =
        MutableLiveData<RequestResult<SuperGroupTargets_PyPResponse>>()

    var pdfResult = MutableLiveData<RequestResult<List<Any>>>()

    var langResult = MutableLiveData<RequestResult<List<Any>>>()

    var storedItems = mutableListOf<Any>()

    var selectedLanguage =
        LanguageView(id = -1, language = "English", false, code = "")

    var selectedLanguageId: Int = -1

    var events = MutableLiveData<Event<ViewEvent>>()

    val targetListResult = MutableLiveData<RequestResult<List<Any>>>()
    val refreshResult = MutableLiveData<RequestResult<out Any>>()

    /**
     * Written by getTestDetails, getTestList and getUnlockState alike, so an observer cannot tell
     * from the value which call produced it.
     */
    val testResult = MutableLiveData<RequestResult<List<Any>>>()

    var searchFlow = MutableBooleanLiveData<String>()

    val errorResult = MutableLiveData<RequestResult<out Exception>>()

    val testSearchList = MutableLiveData<List<TestList>>()

    var filterQuery = MutableLiveData<String>()

    var termsResult = MutableLiveData<RequestResult<@JvmSuppressWildcards List<TermsDataItem>>>()

    /**
     * Maps a year, which may be null, to how many items of that year were already skipped; written
     * by putYearSkip and read by getYearSkip.
     */
    private var storeYearAndSkip = HashMap<Int?, Int?>()

    /**
     * -1 means no year is stored; getOnResumeIndividualYear and getTestDetails both return early
     * in that case.
     */
    private var year = -1

    private var skipCount: Int? = 0

    var testId: String? = ""

    /**
     * Holds either a Feedbacks object or a Throwable, so observers have to check the runtime type.
     */
    var feedbackResult: MutableLiveData<Any> = MutableLiveData()

    private fun postError(e: Throwable) {
        feedbackResult.value = e
    }

    private fun postFeedbacks(feedbacks: Feedbacks) {
        feedbackResult.value = feedbacks
    }

    fun getIndividualSuperGroupTargets(tsgId: String) {
        viewModelScope.launch {
            try {
                val response = pypRepo.getIndividualSuperGroupTargets(tsgId)
                superGroupTargetsResult.value = RequestResult.Success(response)
            } catch (e: Exception) {
                e.printStackTrace()
                superGroupTargetsResult.value = RequestResult.Error(e)
            }
        }
    }

    fun getIndividualYearTargetsList(
        targetId: String,
        filterData: String?,
        skip: Int?,
        page: Int,
        limit: Int,
        shouldLoad: Boolean?
    ) {
        viewModelScope.launch {
            try {
                // Loading is posted only when shouldLoad is true; null or false goes straight to
                // the request.
                if (shouldLoad == true)
                    individualYearResult.value = RequestResult.Loading("Loading")

                // The sixth argument is false here, while getFilters passes true on the same call
                // and publishes to filtersResult instead.
                val response = pypRepo.getYearPapers(
                    targetId,
                    filterData,
                    skip,
                    page,
                    limit,
                    false,
                    shouldLoad
                )

                individualYearResult.value = RequestResult.Success(response)
            } catch (e: Exception) {
                e.printStackTrace()
                individualYearResult.value = RequestResult.Error(e)
            }
        }
    }

    fun getLang(type: String, resourceId: String) {
        viewModelScope.launch {
            try {
                langResult.value = RequestResult.Loading("Loading")
                val response = pypRepo.getLanguages(type, resourceId)
                langResult.value = RequestResult.Success(response)
            } catch (e: Exception) {
                e.printStackTrace()
                langResult.value = RequestResult.Error(e)
            }
        }
    }

    // Reloads the year stored by setYearAndSkip, then clears the stored year and skip
    fun getOnResumeIndividualYear(
        targetId: String,
        filterData: String?,
        limit: Int,
        shouldLoad: Boolean?
    ) {
        // A null skipCount is not equal to 0, so it passes this check and null is sent as the
        // skip.
        if (year == -1 || skipCount == 0)
            return

        viewModelScope.launch {
            try {
                // The stored year goes in the page position with a limit of 1, and an extra
                // trailing true argument is passed that the other getYearPapers calls omit.
                val response = pypRepo.getYearPapers(
                    targetId, filterData, skipCount, year, 1, false, shouldLoad, true
                )

                individualYearResult.value = RequestResult.Success(response)

                // The reset happens only after success; on failure the stored year and skip stay,
                // so the next resume call retries the same request.
                year = -1
                skipCount = 0
            } catch (e: Exception) {
                e.printStackTrace()
                individualYearResult.value = RequestResult.Error(e)
            }
        }
    }

    fun getPDFfromResourceId(type: String, resourceId: String) {
        viewModelScope.launch {
            try {
                pdfResult.value = RequestResult.Loading("Loading")
                val response = pypRepo.getPdfFromResourceId(type, resourceId)
                pdfResult.value = RequestResult.Success(response)
            } catch (e: Exception) {
                e.printStackTrace()
                pdfResult.value = RequestResult.Error(e)
            }
        }
    }

    fun getPreviousYearPaperData() {

        viewModelScope.launch {
            try {
                val response = pypRepo.getPreviousYearPaperData()
                previousYearResult.value = RequestResult.Success(response)
            } catch (e: Exception) {
                e.printStackTrace()
                previousYearResult.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Runs synchronously on the calling thread, with no error handling.
     */
    fun getPypYearCount(): Int {
        return pypRepo.getPypYearCount()
    }

    /**
     * Gives 0 when the year was never stored or was stored as null. For example, after
     * putYearSkip(2019, 10), getYearSkip(2019) is 10 and getYearSkip(2020) is 0.
     */
    fun getYearSkip(pypYear: Int?): Int {
        return if (!storeYearAndSkip.containsKey(pypYear) || storeYearAndSkip[pypYear] == null)
            return 0
        else
            storeYearAndSkip[pypYear]!!
    }

    fun getTargetList(query: String, page: Int) {
        viewModelScope.launch {
            try {
                val list = pypRepo.getTargetList(query, page)
                targetListResult.value = RequestResult.Success(list)

                // The query is saved only after the list is posted; if saving throws, the catch
                // then posts Error over the Success already sent.
                pypRepo.saveTargetListQuery(query, "pyp")
            } catch (e: Exception) {
                e.printStackTrace()
                targetListResult.value = RequestResult.Error(e)
            }
        }
    }

    fun getTerms() {
        viewModelScope.launch {
            try {
                val list = pypRepo.getTerms()
                termsResult.value = RequestResult.Success(list)
            } catch (e: Exception) {
                termsResult.value = RequestResult.Error(e)
            }
        }
    }

    fun getTestDetails() {
        // The check runs before the coroutine starts, so if getOnResumeIndividualYear has already
        // reset the shared year, this call does nothing.
        if (testId.isNullOrEmpty() || year == -1)
            return

        viewModelScope.launch {
            try {
                val list = pypRepo.getTestDetails(testId!!, year)
                testResult.value = RequestResult.Success(list)
                // Both fields are cleared on success and on failure, so each stored test and year
                // pair is requested at most once.
                testId = ""
                year = -1
            } catch (e: Exception) {
                e.printStackTrace()
                testResult.value = RequestResult.Error(e)
                testId = ""
                year = -1
            }
        }
    }

    fun getTestList(query: String, page: Int) {
        viewModelScope.launch {
            try {
                val list = pypRepo.getTestList(query, page)
                testResult.value = RequestResult.Success(list)
            } catch (e: Exception) {
                e.printStackTrace()
                testResult.value = RequestResult.Error(e)
            }
        }
    }

    fun getUnlockState(searchedTerm: String) {
        viewModelScope.launch {
            try {
                // Asks for page 0 with an extra true flag, and the result goes into testResult
                // like an ordinary test list.
                val list = pypRepo.getTestList(searchedTerm, 0, true)
                testResult.value = RequestResult.Success(list)
            } catch (e: Exception) {
                e.printStackTrace()
                testResult.value = RequestResult.Error(e)
            }
        }
    }

    fun cancelAndReload() {
        parentJob?.cancel()
        // Only posts Loading to refreshResult; it starts no request of its own.
        refreshResult.value = RequestResult.Loading("Loading")
    }

    /**
     * Stores the values that getOnResumeIndividualYear and getTestDetails read later; a skip of 0
     * keeps the resume reload from running.
     */
    fun setYearAndSkip(tsgYear: Int, skip: Int?) {
        skipCount = skip
        year = tsgYear
    }

    /**
     * A later call for the same year overwrites the earlier count.
     */
    fun putYearSkip(pypYear: Int?, i: Int) {
        storeYearAndSkip[pypYear] = i
    }

    fun fetchSuperGroupTargets(shouldAddLimitedTimeGroup: Boolean, filterCount: Int) {
        // Called synchronously without a try, so any exception from the repository reaches the
        // caller and superGroupTargets stays unchanged.
        val result = pypRepo.fetchSuperGroupTargets(shouldAddLimitedTimeGroup, filterCount)
        superGroupTargets.value = result
    }

    fun fetchFilteredTargets(targetId: String, skipAll: Boolean, filterData: String) {
        val query = pypRepo.createFilterQuery(skipAll, filterData)

        // Observers of filterQuery get an empty string for a null query, but the null query itself
        // is what gets passed to the loader below.
        if (query != null)
            filterQuery.value = query
        else
            filterQuery.value = ""

        // Clearing the map restarts paging for the new filter, so getYearSkip returns 0 for every
        // year until putYearSkip is called again.
        storeYearAndSkip.clear()
        // Always loads the first page with five items and posts no Loading state.
        getIndividualYearTargetsList(
            targetId,
            filterData = query,
            skip = null,
            page = 0,
            limit = 5,
            shouldLoad = false
        )
    }

    fun fetchFeedbacks(feedbackRequestParams: FeedbackRequestParams) {
        // If observeFeedbacks returns null, nothing is subscribed and feedbackResult keeps its old
        // value. Otherwise the work runs on the io scheduler and the result is posted on the main
        // thread.
        feedbackRepo.observeFeedbacks(feedbackRequestParams)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    postFeedbacks(it)
                },
                {
                    postError(it)
                }
            )
    }

    fun getFilters(targetId: String) {
        viewModelScope.launch {
            try {
                filtersResult.value = RequestResult.Loading("Loading")

                // Requests page 0 with five items, no filter and no skip, with the sixth flag set
                // to true.
                val list = pypRepo.getYearPapers(
                    targetId,
                    null,
                    null,
                    0,
                    5,
                    true,
                    false
                )

                filtersResult.value = RequestResult.Success(list)
            } catch (e: Exception) {
                e.printStackTrace()
                filtersResult.value = RequestResult.Error(e)
            }
        }
    }
}
