/*
 * Holds selection state for the analysis screens as LiveData: chapter, question, position,
 * category, filter and URL, each assigned through a one-line setter. Those setters assign value,
 * so they must run on the main thread. The chapters list and chipText are plain fields, so
 * changing them notifies no observer. getEntityDetailsForNextActivity fetches a course module in
 * viewModelScope and publishes Success or Error to requestResult.
 */
package welnonex

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.mockTest.TestPassCouponItem
import com.dornerio.tbapp.models.tests.analysis2.strengths_weaknesses.ChapterDetailsItem
import com.dornerio.tbapp.models.tests.analysis2.strengths_weaknesses.ChapterQuestionItem
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CourseModuleRepository
import kotlinx.coroutines.launch
import coupon.CouponActionListener

class TestAnalysis2ViewModel : ViewModel(), CouponActionListener {

    private var repository = CourseModuleRepository()
    val selectedChapter: MutableLiveData<ChapterDetailsItem> = MutableLiveData()
    val chapterDetailsResult: MutableLiveData<ChapterDetailsItem> = MutableLiveData()
    val selectedPosition: MutableLiveData<Int> = MutableLiveData()
    val selectedCategory: MutableLiveData<String> = MutableLiveData()
    val selectedFilter: MutableLiveData<String> = MutableLiveData()
    val requestResult: MutableLiveData<RequestResult<Any>> = MutableLiveData()

    var chapters: MutableList<ChapterDetailsItem> = arrayListOf() ; private set
    var chipText: String = "" ; private set
    val selectedQuestion: MutableLiveData<ChapterQuestionItem> = MutableLiveData()
    val urlLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * Coupon callbacks are accepted and ignored.
     */
    override fun onCouponShown(view: View, coupon: TestPassCouponItem) = Unit

    override fun onCouponClicked(view: View, coupon: TestPassCouponItem) = Unit

    fun setSelectedQuestion(questionItem: ChapterQuestionItem) {
        selectedQuestion.value = questionItem
    }

    fun removeChapter(chapter: ChapterDetailsItem) {
        // The contains check makes removing an absent chapter a no-op; otherwise the first element
        // equal by ChapterDetailsItem's equals is removed.
        if (chapters.contains(chapter)) chapters.remove(chapter)
    }

    fun addChapter(chapter: ChapterDetailsItem) {
        // The contains check keeps chapters free of duplicates, so adding an equal chapter again
        // leaves the list unchanged.
        if (!chapters.contains(chapter)) chapters.add(chapter)
    }

    fun setChipText(chipValue: String) {
        this.chipText = chipValue
    }

    fun selectChapterDetails(chapter: ChapterDetailsItem) {
        chapterDetailsResult.value = chapter
    }

    fun getEntityDetailsForNextActivity(testId: String, courseId: String, projection: String) {
        // The coroutine is cancelled with the ViewModel, so a fetch still running when the
        // ViewModel is cleared publishes nothing.
        viewModelScope.launch {
            try {
                // Any exception from the fetch, or a ClassCastException when the result is not a
                // CourseModuleResponse, is caught and published as Error.
                val result = repository.fetchCourseModule(courseId, testId, projection, "")
                requestResult.value = RequestResult.Success<Any>(result as CourseModuleResponse)
            } catch (e: Exception) {
                requestResult.value = RequestResult.Error(e)
            }
        }
    }

    fun setUrl(url: String) {
        urlLiveData.value = url
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition.value = position
    }

    fun setSelectedCategory(category: String) {
        selectedCategory.value = category
    }

    fun setSelectedFilter(category: String) {
        selectedFilter.value = category
    }

    fun setSelectedChapter(chapter: ChapterDetailsItem) {
        selectedChapter.value = chapter
    }

}
