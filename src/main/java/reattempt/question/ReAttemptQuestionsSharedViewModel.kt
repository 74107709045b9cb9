/*
 * Holds the state that the re-attempt question screens share and observe, mostly as
 * MutableLiveData fields that each method fills from QuestionReAttemptRepository. Network-style
 * loads run in viewModelScope and report RequestResult.Loading first, then Success or Error, on
 * questionsResult and languageResult. Attempt-status filters are picked into the local
 * selectedFilters list, committed to the repository by onApplyFiltersClicked and undone by
 * clearFilters. The members from questionsResult down to hasAttemptData give a second set of names
 * that read the same LiveData objects or forward to the older methods. Values are set with
 * setValue, so callers must be on the main thread.
 */
package reattempt.question

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.analytics.AnalysisTimeTracker
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptData
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptQuestionItem
import com.dornerio.tbapp.models.tests.questionReAttempt.SolutionLikeDislikedItem
import com.dornerio.tbapp.models.tests.solutions.attemptStatusFilter.AttemptStatusFilterItem
import com.dornerio.tbapp.models.tests.solutions.drawer.TestSolutionNavDrawerSectionItem
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.answers.Answer
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.questions.Question
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.saved.SavedQuestionBookmarkUnbookmarkEvent
import com.dornerio.tbapp.models.tests.solutions.speedDialog.SpeedDetailsDialogParams
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.QuestionReAttemptRepository
import com.dornerio.tbapp.volley.VolleyRequestHelper
import events.AverageTimeEvent
import events.SolutionEvent
import kotlinx.coroutines.launch
import livedata.ClickTagObservables

class ReAttemptQuestionsSharedViewModel : ViewModel() {
    /**
     * Runs once per ViewModel instance, so these two constructors run once for the owner's
     * lifetime and not once per page; neither object is kept.
     */
    init {
        AnalysisTimeTracker(false)
        VolleyRequestHelper(false)
    }

    /**
     * Only updateFragmentList (and triggerReset) writes it, always with true; setValue notifies
     * observers again even when the value is already true.
     */
    val resetFlag = MutableLiveData<Boolean>()
    private val repository: QuestionReAttemptRepository = QuestionReAttemptRepository()

    private val _questionsResult = MutableLiveData<RequestResult<Any>>()

    val filteredData = MutableLiveData<QuestionReAttemptData>()

    val selectedPosition = MutableLiveData<Int>()
    val likeDislikeData = MutableLiveData<SolutionLikeDislikedItem>()
    val pauseSpeedDialog = MutableLiveData<SpeedDetailsDialogParams>()
    val navDrawerItems = MutableLiveData<List<Any>>()
    val filterQuestionId = MutableLiveData<String>()
    val allFilters = MutableLiveData<List<Any>>()
    /**
     * A plain list that nobody observes: a working copy of filter names that the repository sees
     * only when onApplyFiltersClicked runs, and that initAllFilters rebuilds.
     */
    val selectedFilters = ArrayList<String>()
    val toggleAttemptStatusFilter = MutableLiveData<Boolean>()
    val unAttemptedQuestionsData = MutableLiveData<QuestionReAttemptData>()
    /**
     * feedbackState wraps the instance held here at construction, so replacing this object would
     * leave feedbackState on the old one; set its value instead.
     */
    var currentFeedbackFlag = MutableLiveData<String?>()
    private val _languageResult = MutableLiveData<RequestResult<Any>>()
    val isAvailable = MutableLiveData<Boolean>()
    val solutionEvent = MutableLiveData<SolutionEvent?>()
    val averageTimeEvent = MutableLiveData<AverageTimeEvent?>()


    fun initAvailablility(){
        isAvailable.value = repository.getAvailableSwitchState()
    }


    fun initSolutionEvent( questionReAttemptData: QuestionReAttemptData,selectedPos: Int,selectedLang:String,explanationTime:Long) {
        // The position must be in 0 until size; with 10 questions, 10 or -1 publishes nothing and
        // observers keep the previous event.
        if (selectedPos > -1 && selectedPos < questionReAttemptData.questionsList.size) {
            val questionParams = repository.getTestDetailsDataForEvent()
            // The item at that position must be a QuestionReAttemptQuestionItem, or the cast
            // throws ClassCastException.
            val selectedQuestion =
                (questionReAttemptData.questionsList?.get(selectedPos) as QuestionReAttemptQuestionItem)
            val event = SolutionEvent().apply {
                setSectionName(selectedQuestion.sectionName)
                setQuestionId(selectedQuestion.questionId)
                setTestId(questionParams.testId)
                setTestName(questionParams.testName)
                setTarget(questionParams.target)
                setType(questionParams.type)
                // A missing time is sent as 0 rather than leaving the field unset.
                setTimeTaken(selectedQuestion.response.studentResponse.time?.toLong() ?: 0)
                setQuestionStatus(selectedQuestion.response!!.studentResStatus)
                setScreen("Test Solutions")
                setLanguage(selectedLang)
                setExplanationTime(explanationTime)
                setCategory("Test")
                setIsFree(questionParams.isFree)
                setIsLive(questionParams.isLive)
            }
            solutionEvent.value = event
        }
    }
    fun initAverageTimeEvent(
        questionReAttemptData: QuestionReAttemptData,
        selectedPos: Int,
        selectedLang: String
    ) {
        // Same bounds rule as initSolutionEvent; this event adds the question's average time and
        // has no explanation time, isFree or isLive.
        if (selectedPos > -1 && selectedPos < questionReAttemptData.questionsList.size) {
            val questionParams = repository.getTestDetailsDataForEvent()
            val selectedQuestion =
                (questionReAttemptData.questionsList?.get(selectedPos) as QuestionReAttemptQuestionItem)
            val event = AverageTimeEvent().apply {
                setSectionName(selectedQuestion.sectionName)
                setQuestionId(selectedQuestion.questionId)
                setTestId(questionParams.testId)
                setTestName(questionParams.testName)
                setTarget(questionParams.target)
                setType(questionParams.type)
                setTimeTaken(selectedQuestion.response.studentResponse.time?.toLong() ?: 0)
                setQuestionStatus(selectedQuestion.response.studentResStatus)
                setScreen("Test Solutions")
                setLanguage(selectedLang)
                // A missing average time is sent as 0.
                setAverageTime(selectedQuestion.response.stats.averageTime?.toLong() ?: 0)
                setCategory("Test")
            }
            averageTimeEvent.value = event
        }
    }
    val languageFlag = MutableLiveData<Boolean>()
    /**
     * Starts true; setSortedData updates it together with languageFlag, so both carry the same
     * direction.
     */
    private var ascending = true

    fun loadSpeedDetails(question: Question, answer: Answer, quesNum: String) {
        // Any exception from the repository is dropped, so pauseSpeedDialog keeps its last value
        // and its observers are not notified.
        try {
            val speedDetailsParams =
                repository.getSpeedDetailsDialogParams(question, answer, quesNum)
            pauseSpeedDialog.value = speedDetailsParams
        } catch (e: Exception) {

        }
    }


    fun initAllFilters() {
        allFilters.value = repository.getAllFilters()
        // Cleared first so it mirrors the repository's selection and drops any toggles not yet
        // applied.
        selectedFilters.clear()
        for (item in repository.getSelectedFilters()) {
            // Only String entries are copied; a source holding two strings and one other object
            // gives two names.
            if (item is String) {
                selectedFilters.add(item)
            }
        }
    }

    fun initNavDrawerItems() {
        navDrawerItems.value = repository.getNavDrawerItems()
    }


    fun onApplyFiltersClicked() {
        // Clearing before adding makes the repository's list equal selectedFilters instead of
        // merging with an older selection.
        repository.getSelectedFilters()?.clear()
        repository.addSelectedFilters(selectedFilters)
        // Read after the new selection is stored, so the flag reflects the filters just applied.
        toggleAttemptStatusFilter.value = repository.isFilterApplied()
        viewModelScope.launch {
            try {
                // A null result leaves unAttemptedQuestionsData as it was; a thrown exception is
                // dropped the same way.
                repository.getAttemptStatusFilteredData()?.let {
                    unAttemptedQuestionsData.value = it
                }
            } catch (e: Exception) {

            }
        }


    }

    fun clearFilters() {
        // The local selectedFilters list is not cleared here; it is resynced the next time
        // initAllFilters runs.
        repository.clearFilters()
        val originalData = repository.getOriginalData()
        if(originalData != null)
        {
            // With no original data held, the filtered list stays published and only the flag
            // below is reset.
            unAttemptedQuestionsData.value = originalData
        }
        toggleAttemptStatusFilter.value=false
    }


    fun refreshNavDrawerContent(testSolutionNavDrawerSectionItem: TestSolutionNavDrawerSectionItem,filterKey: Boolean) {
        navDrawerItems.value =
            repository.refreshNavDrawerContent(testSolutionNavDrawerSectionItem,filterKey)
    }

    fun toggleAttemptStatusFilter(attemptStatusFilterItem: AttemptStatusFilterItem, isChecked: Boolean) {
        if (isChecked) {
            // Adds only when absent and removes only when present, so each name appears at most
            // once; checking the same item twice still leaves one entry.
            if (!(selectedFilters.contains(attemptStatusFilterItem.filterName))) {
                selectedFilters.add(attemptStatusFilterItem.filterName)
            }
        } else if ((selectedFilters.contains(attemptStatusFilterItem.filterName))) {
            selectedFilters.remove(attemptStatusFilterItem.filterName)
        }
    }



    fun onClickLike(
        position: Int,
        qStatus: Int
    ) {
        // Each call publishes a new item, so observers see repeated votes on the same position
        // too.
        likeDislikeData.value = (SolutionLikeDislikedItem(position, qStatus))

    }


    /**
     * called to turn off/on Available solution switch
     */
    fun updateSwitchState(available: Boolean) {
        // Only the repository is written; isAvailable keeps its old value until initAvailablility
        // runs again.
        repository.setAvailableSwitchState(available)
    }

    /**
     * called on selecting any solution to publish its questionId
     */
    fun getQuestionId(questionId: String) {
        // Every call notifies observers, even when the id equals the one already held.
        filterQuestionId.value = questionId

    }

    fun setSortedData(
        ascending: Boolean,
        position: Int
    ) {

        // Stored for isAscending and isSortedAscending, and published through languageFlag, so
        // languageFlag false means the descending direction.
        this.ascending = ascending
            languageFlag.value = ascending


    }




    fun updateFragmentList() {
        resetFlag.value = true
    }


    fun isAscending(): Boolean = ascending

    fun submitLikeDislikeFeedback(questionId: String, state: String, selectedLang: String){
        viewModelScope.launch{
            try {
                repository.submitLikeDislikeFeedback(
                    questionId,state,selectedLang
                )
                // Set only after the repository call returns without throwing; on failure the
                // stack trace is printed and the flag keeps its previous state.
                currentFeedbackFlag.value = state
            }
            catch(e:Exception){
                e.printStackTrace()
            }
        }
    }


    /**
     * Returns the mutable object itself, the same one questionsResult exposes read-only.
     */
    fun getQuestionsResult(): MutableLiveData<RequestResult<Any>> {
        return _questionsResult
    }

    fun savedQuestionBookmarkEvent(
        savedQuestionBookmarkUnbookmarkEvent: SavedQuestionBookmarkUnbookmarkEvent
    ) {
        val allFilters = repository.updateBookmarkState(savedQuestionBookmarkUnbookmarkEvent)
        // The repository's result replaces the drawer items, not the allFilters LiveData, despite
        // the local name.
        navDrawerItems.value = allFilters

    }

    fun isAttemptDataPresent(): Boolean {
        return repository.isAttemptDataPresent()
    }

    fun getAllTestQuestions(
        testId: String,
        filter: String,
        projection: String,
        selectedLang: String,
        parentId: String,
        parentType: String,
        lessonId: String
    ) {
        viewModelScope.launch {
            try {
                // Loading is published first; then exactly one of Success with the repository's
                // data or Error with the caught exception.
                _questionsResult.value = RequestResult.Loading("loading")
                val data = repository.getAllTestQuestions(
                    testId, filter, projection,
                    selectedLang, parentId, parentType, lessonId

                )
                _questionsResult.value = RequestResult.Success(data)
            } catch (e: Exception) {
                _questionsResult.value = RequestResult.Error(e)
            }

        }
    }

    fun getLanguageResultLiveData(): MutableLiveData<RequestResult<Any>> {
        return _languageResult
    }

    fun getChangedLanguageList(
        lang: String,
        testId: String,
        projection: String,
        questionReAttemptData: QuestionReAttemptData?,
        parentId: String,
        parentType: String,
        lessonId: String
    ) {
        viewModelScope.launch {
            try {
                // Each call starts with Loading, so observers can tell a new request from an old
                // result.
                _languageResult.value = RequestResult.Loading("loading")
                val data = repository.getChangedLanguageList(
                    lang, testId, projection,questionReAttemptData, parentId, parentType, lessonId
                )
                // Only a non-null result is published as Success, and the drawer items are reloaded
                // only after that. A null result is reported as Error.
                if (data != null) {
                    _languageResult.value = RequestResult.Success(data)
                    initNavDrawerItems()
                } else {
                    _languageResult.value = RequestResult.Error(IllegalStateException("No language data"))
                }

            } catch (e: Exception) {
                // A thrown exception also skips the drawer reload that follows a successful
                // result.
                _languageResult.value = RequestResult.Error(e)


            }

        }
    }
    // The forms the re-attempt pager and its pages call these members by.
    val questionsResult: LiveData<RequestResult<Any>> get() = _questionsResult
    val languageResult: LiveData<RequestResult<Any>> get() = _languageResult
    val speedDetails: LiveData<SpeedDetailsDialogParams> get() = pauseSpeedDialog
    val questionId: LiveData<String> get() = filterQuestionId
    val questionsData: LiveData<QuestionReAttemptData> get() = unAttemptedQuestionsData
    val filterApplied: LiveData<Boolean> get() = toggleAttemptStatusFilter
    /**
     * Built once at construction from currentFeedbackFlag.
     */
    val feedbackState: LiveData<String> = ClickTagObservables.toLiveData(currentFeedbackFlag)
    /**
     * Exposes the mutable object, so callers holding this name can also write to it.
     */
    val likeDislike: MutableLiveData<SolutionLikeDislikedItem> get() = likeDislikeData
    /**
     * Read on each access, so it follows the latest setSortedData call.
     */
    val isSortedAscending: Boolean get() = ascending

    /** The filters, the drawer and the switch as the repository holds them, once questions are in. */
    fun loadDefaultItems() {
        // Calling initAllFilters here also discards any filter toggles not yet applied.
        initAllFilters()
        initNavDrawerItems()
        initAvailablility()
    }

    /**
     * The name argument goes in as the filter and filterConfigJson as the projection.
     */
    fun fetchAllTestQuestions(testId: String, name: String, filterConfigJson: String, lang: String, parentId: String, parentType: String, lessonId: String) =
        getAllTestQuestions(testId, name, filterConfigJson, lang, parentId, parentType, lessonId)

    /**
     * filterConfigJson goes in as the projection; the data argument, null included, is handed to
     * the repository as it is.
     */
    fun fetchChangedLanguageList(lang: String, testId: String, filterConfigJson: String, data: QuestionReAttemptData?, parentId: String, parentType: String, lessonId: String) =
        getChangedLanguageList(lang, testId, filterConfigJson, data, parentId, parentType, lessonId)

    fun filterQuestions(filterKey: String, originalData: QuestionReAttemptData?) = setFilteredData(filterKey, originalData)

    /** A submitted vote ([vote]: 1 or -1) reaches the page at [position] as a like/dislike. */
    fun updateQuestionNumber(vote: Int, position: Int) = onClickLike(position, vote)

    fun triggerReset() = updateFragmentList()

    fun updateLanguageFlag(ascending: Boolean, position: Int) = setSortedData(ascending, position)

    /**
     * The publish, submit and hasAttemptData forms pass their arguments on unchanged, so the
     * bounds rules of the event methods apply to them too.
     */
    fun publishAverageTimeEvent(data: QuestionReAttemptData, position: Int, lang: String) = initAverageTimeEvent(data, position, lang)

    fun publishSolutionEvent(data: QuestionReAttemptData, position: Int, lang: String, explanationTime: Long) =
        initSolutionEvent(data, position, lang, explanationTime)

    fun submitFeedback(questionId: String, state: String, lang: String) = submitLikeDislikeFeedback(questionId, state, lang)

    fun hasAttemptData(): Boolean = isAttemptDataPresent()

    fun setFilteredData(filterName:String, question: QuestionReAttemptData?) {
        // A null question is handed to the repository as is; any exception is dropped and
        // filteredData keeps its previous value.
        try {
            val subjectFilteredList =
                repository.getFilteredData(filterName, question)
            filteredData.value = subjectFilteredList
        } catch (e: Exception) {

        }
    }
}
