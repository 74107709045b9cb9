/*
 * Holds the LiveData fields that observers watch and routes every request to one
 * SolutionRepository. Most methods read the repository synchronously and push the result into a
 * field. loadTestAnalysis and loadTestQuestions instead launch on viewModelScope and report
 * through RequestResult Loading, Success and Error states. Every write uses value, so callers must
 * be on the main thread. Selection helpers such as selectQuestion, requestScrollToQuestion and
 * setLanguage only forward their argument to a field and leave the reaction to observers.
 */
package tests.solutions.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.analytics.AnalysisTimeTracker
import com.dornerio.tbapp.models.tests.leaderboard.LeaderBoardRankItem
import com.dornerio.tbapp.models.tests.solutions.QuestionTypeFiltersItem
import com.dornerio.tbapp.models.tests.solutions.drawer.TestSolutionNavDrawerSectionItem
import com.dornerio.tbapp.models.tests.solutions.filterBottomSheet.FilterItem
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.saved.SavedQuestionBookmarkUnbookmarkEvent
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.SolutionRepository
import com.dornerio.tbapp.volley.VolleyRequestHelper
import kotlinx.coroutines.launch
import java.util.ArrayList

class TestSolutionSharedViewModel : ViewModel() {

    /**
     * Created with the view model, so every method here works against the same repository state.
     */
    private val repository = SolutionRepository()

    val filterItem = MutableLiveData<FilterItem>()
    val testName = MutableLiveData<String>()
    /**
     * Goes to Loading, then to Success with the fetched list or to Error with the thrown
     * exception.
     */
    val questionsResult = MutableLiveData<RequestResult<Any>>()
    val searchText = MutableLiveData<String>()
    val questionList = MutableLiveData<List<Any>>()
    val scrollTarget = MutableLiveData<String>()
    val solutionsResult = MutableLiveData<RequestResult<Any>>()
    val subjectNames = MutableLiveData<List<String>>()
    val sectionIndex = MutableLiveData<Int>()
    val filteredItems = MutableLiveData<List<Any>>()
    val questionTypeFilter = MutableLiveData<QuestionTypeFiltersItem>()
    val allQuestionsSelected = MutableLiveData<Boolean>()
    val selectedQuestionId = MutableLiveData<String>()
    val analysisResult = MutableLiveData<RequestResult<Any>>()
    val dataLoaded = MutableLiveData<Boolean>()
    val showProgress = MutableLiveData<Boolean>()
    val savedQuestionIds = MutableLiveData<ArrayList<String>>()
    val refreshRequested = MutableLiveData<Boolean>()
    val language = MutableLiveData<String>()
    val leaderBoardRank = MutableLiveData<LeaderBoardRankItem>()
    val analysisDataResult = MutableLiveData<RequestResult<Any>>()

    /**
     * Both objects are constructed with false and not kept; only the effects of their constructors
     * remain.
     */
    init {
        AnalysisTimeTracker(false)
        VolleyRequestHelper(false)
    }

    fun loadAnalysis(){
        val cached = repository.getCachedAnalysis()
        // A cache miss posts nothing, so observers keep whatever analysisResult held before.
        if(cached != null) {
            analysisResult.value = RequestResult.Success(cached)
        }
    }

    fun loadAnalysisData(){
        // Loading is posted first, and if the repository returns null it is never replaced.
        analysisDataResult.value = RequestResult.Loading("loading")
        val cached = repository.getAnalysisData()
        if(cached != null) {
            analysisDataResult.value = RequestResult.Success(cached)
        }
    }

    fun loadSolutions() {
        solutionsResult.value = RequestResult.Loading("loading")
        try {
            val cached = repository.getCachedSolutions()
            if (cached != null) {
                solutionsResult.value = RequestResult.Success(cached)
            }
        } catch (e: Exception) {
            // Any exception from the cache read ends as an Error state that carries a new
            // Exception rather than the caught one.
            solutionsResult.value = RequestResult.Error(Exception())
        }
    }


    fun loadSubjectNames() {
        val cached = repository.getSubjectNameList()
        subjectNames.value = cached
    }

    fun loadTestAnalysis(
        testId: String,
        testsProjection: String,
        testAnalysisProjection: String,
        testRecommendCourseProjection: String,
        selectedLang: String,
        parentId: String,
        parentType: String,
        lessonId: String
    ) {
        // viewModelScope runs on the main dispatcher, so LiveData can be set directly, and its job
        // is cancelled when the view model is cleared.
        viewModelScope.launch {
            try {
                analysisResult.value = RequestResult.Loading("loading")
                val isSuccessFul = repository.fetchTestAnalysis(
                    testId,
                    testAnalysisProjection,
                    testsProjection,
                    testRecommendCourseProjection,
                    selectedLang,
                    parentId,
                    parentType,
                    lessonId
                )
                // On success only dataLoaded is set; analysisResult stays at Loading, so
                // completion is seen through dataLoaded.
                if (isSuccessFul) {
                    dataLoaded.value = true
                }

            } catch (e: Exception) {
                // Any exception thrown by the fetch becomes the Error state.
                analysisResult.value = RequestResult.Error(e)
            }

        }
    }

    fun loadTestQuestions(
        testId: String,
        filter: String,
        testQuestionsProjection: String?,
        projection: String,
        selectedLang: String,
        ignoreCache: Boolean,
        parentId: String,
        parentType: String,
        lessonId: String,
        refreshAll: Boolean
    ) {
        viewModelScope.launch {
            try {
                questionsResult.value = RequestResult.Loading("loading")
                val list = repository.fetchTestQuestions(
                    testId,
                    filter,
                    testQuestionsProjection,
                    projection,
                    selectedLang,
                    ignoreCache,
                    parentId,
                    parentType,
                    lessonId,
                    refreshAll
                )
                val searchQuery = repository.getSearchQuery()
                // A stored search is restored only on a cached load. With the query "math" and
                // ignoreCache false, searchText becomes "math" before the list is posted; with
                // ignoreCache true this step is skipped.
                if (!searchQuery.isNullOrEmpty() && !ignoreCache) {
                    searchText.value = searchQuery
                    setShowProgress(true)
                }
                // Because setting a value notifies observers at once, searchText observers run
                // before questionsResult observers see the Success.
                questionsResult.value = RequestResult.Success(list)
                // Read after the fetch, so the name matches the test just loaded.
                testName.value = repository.getTestName()
            } catch (e: Exception) {
                questionsResult.value = RequestResult.Error(e)

            }

        }
    }

    fun loadLeaderBoardRank() {
        leaderBoardRank.value = repository.getLeaderBoardRank()
    }

    fun loadQuestionList() {
        val list = repository.getQuestionList()
        questionList.value = list
    }

    fun markQuestionRead(questionId: String) {
        repository.markQuestionRead(questionId)
    }

    fun setQuestionBookmarked(b: Boolean, quesId: String) {
        repository.setQuestionBookmarked(b, quesId)
    }

    fun filterByCategory(category: String) {
        repository.filterByCategory(category)
    }

    fun filterByNavSection(
        testSolutionNavDrawerSectionItem: TestSolutionNavDrawerSectionItem,
        ignoreCachedFilterItems: Boolean
    ) {
        // The flag is passed through to the repository, and the list it returns replaces
        // questionList outright.
        val cached = repository.filterBySection(testSolutionNavDrawerSectionItem, ignoreCachedFilterItems)
        questionList.value = cached
    }

    fun selectFilterItem(filterItem: FilterItem) {
        this.filterItem.value = filterItem
    }

    fun selectQuestion(questionId: String) {
        selectedQuestionId.value = questionId
    }

    fun requestScrollToQuestion(questionId: String) {
        scrollTarget.value = questionId
    }

    private var selectedFilter: QuestionTypeFiltersItem? = null
    fun selectQuestionTypeFilter(questionTypeFiltersItem: QuestionTypeFiltersItem) {
        // Choosing a filter with the same filterId as the current one does nothing, so repeated
        // taps do not re-emit. Example: with filter 3 selected, choosing 3 again is ignored, while
        // choosing one named "All Questions" sets allQuestionsSelected to true and leaves
        // questionTypeFilter at its last value.
        if (selectedFilter?.filterId != questionTypeFiltersItem.filterId) {
            selectedFilter = questionTypeFiltersItem
            // The match is on the exact display name, not on the id.
            if (questionTypeFiltersItem.filterName == "All Questions") {
                allQuestionsSelected.value = true
            } else {
                questionTypeFilter.value = questionTypeFiltersItem
            }

        }
    }

    fun onQuestionSelected(questionId: String) {
        repository.selectQuestion(questionId)
    }


    fun selectSectionIndex(sectionName: String) {
        val index = repository.getSectionIndexByName(sectionName)
        // An unknown section name yields null and leaves sectionIndex unchanged.
        index?.let {
            sectionIndex.value = it
        }
    }

    fun onBookmarkChanged(savedQuestionBookmarkUnbookmarkEvent: SavedQuestionBookmarkUnbookmarkEvent) {
        val list = repository.onBookmarkChanged(savedQuestionBookmarkUnbookmarkEvent)
        // The repository applies the bookmark change and returns the list to show.
        questionList.value = list
    }

    fun requestRefresh() {
        // Always posts true; LiveData still notifies observers on each call, so every request is
        // delivered even though the value never changes.
        refreshRequested.value = true
    }

    fun setShowProgress(showProgress: Boolean) {
        // No-op.
    }

    fun setLanguage(lang: String) {
        language.value = lang
    }

    fun isDataCached(): Boolean {
        return repository.isDataCached()
    }

    fun loadSavedQuestionIds() {
        val list = repository.getSavedQuestionIds()
        // The list from the repository is published as it is.
        savedQuestionIds.value = list

    }

}
