/*
 * Holds the chapter screen's request state for lessons, practice, attempted lessons and single
 * chapters. Each request is launched in viewModelScope, so it is cancelled when the view model is
 * cleared. Each fetch method posts to its own LiveData, which the screen observes: a RequestResult
 * Success with the repository's data, or an Error with the caught exception. fetchChapterData and
 * fetchAttemptedLessons post Loading first. The other getters read lists straight from the
 * repository without making a request.
 */
package study.chapter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.subject2.ChapterRepository
import com.dornerio.tbapp.models.galveVan.request.SectionRequest
import com.dornerio.tbapp.models.galveVan.response.Chapter
import com.dornerio.tbapp.models.galveVan.response.Topic
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

class ChapterTabViewModel(private val repository: ChapterRepository) : ViewModel() {

    /**
     * This is a plain field, not LiveData, so nothing is notified when it changes; it lasts only
     * as long as this view model.
     */
    var selectedTab = 0
    private val _landingData = MutableLiveData<RequestResult<Any>>()
    private val _practiceLandingData = MutableLiveData<RequestResult<Any>>()
    private val _chapterData = MutableLiveData<RequestResult<Any>>()
    /**
     * The getter exposes the MutableLiveData itself, so observers can also set values on it.
     */
    val chapterData: MutableLiveData<RequestResult<Any>> get() = _chapterData

    /**
     * Only loadSections writes this, and no getter here exposes it.
     */
    private val _attemptedLessonsSource = MutableLiveData<RequestResult<Any>>()
    private val _attemptedLessonsData = MutableLiveData<RequestResult<Any>>()
    val attemptedLessonsData: MutableLiveData<RequestResult<Any>> get() = _attemptedLessonsData


    fun fetchAttemptedLessons() {
        viewModelScope.launch {
            // Loading is posted before the suspend call so observers can show progress; its
            // message is empty here but "Loading..." in fetchChapterData.
            _attemptedLessonsData.value = RequestResult.Loading("")
            try {
                val data = repository.getAttemptedLessons()
                _attemptedLessonsData.value = RequestResult.Success(data)
            } catch (e: Exception) {
                _attemptedLessonsData.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Observers of chapterData see Loading and then Success. A failure sets chapterData to
     * Error.
     */
    fun fetchChapterData(subjectId: String, chapterId: String) {
        viewModelScope.launch {
            _chapterData.value = RequestResult.Loading("Loading...")
            try {
                val data = repository.getChapter(subjectId, chapterId)
                _chapterData.value = RequestResult.Success(data)
            } catch (e: Exception) {
                // Errors of this request are posted on the chapter data
                _chapterData.value = RequestResult.Error(e)
            }
        }
    }


    /**
     * Observers of landingData get only Success or Error from this call. Failures from
     * fetchChapterData arrive on chapterData.
     */
    fun fetchLandingScreenData(sectionRequest: SectionRequest, examName: String) {
        viewModelScope.launch {
            // The loading state is built but not posted
            RequestResult.Loading<Any>("Loading...")


            // On landingData, Success or Error follows the call with no Loading before it.
            try {
                val data = repository.getChapterPageLessonsTabData(sectionRequest, examName)
                _landingData.value = RequestResult.Success(data)
            } catch (e: Exception) {
                _landingData.value = RequestResult.Error(e)
            }
        }
    }


    val landingData: MutableLiveData<RequestResult<Any>>
        get() = _landingData


    fun fetchPracticeLandingScreenData(sectionRequest: SectionRequest) {
        viewModelScope.launch {
            // The loading state is built but not posted
            RequestResult.Loading<Any>("Loading...")


            try {
                // Results go to practiceLandingData, which is separate from landingData, so the
                // lessons and practice tabs don't overwrite each other.
                val data = repository.getChapterPagePracticeTabData(sectionRequest)
                _practiceLandingData.value = RequestResult.Success(data)
            } catch (e: Exception) {
                _practiceLandingData.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Each access reads the repository again; no request is made.
     */
    val subjectList: List<Any> get() = repository.practiceSingleLineCards

    val practiceLandingData: MutableLiveData<RequestResult<Any>> get() = _practiceLandingData

    val topicList: ArrayList<Topic>
        get() = repository.visiblePracticeTopics

    fun getRepository(): ChapterRepository {
        return repository
    }

    /**
     * Posts the repository's chapter cards as Success on the private source and then returns the
     * same property, read a second time from the repository.
     */
    fun loadSections(): List<Any> {

        _attemptedLessonsSource.value = RequestResult.Success(repository.chapterSingleLineCards)
        return repository.chapterSingleLineCards
    }


    val chapterTopics: ArrayList<Topic>
        get() {


            return repository.visibleChapterTopics

        }

    fun getChapterName(chapter: Chapter?): String {

        // The label comes from the repository, and a null chapter is passed through unchanged.
        return repository.getChapterSummaryLabel(chapter)

    }


}
