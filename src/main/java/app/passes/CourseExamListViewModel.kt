/*
 * Loads the course and exam list for one target through CourseExamListRepo and publishes it as
 * RequestResult states in examListResult, with target deletion reported separately in
 * deleteResult. Loading starts in init. Each coroutine turns success into Success and any
 * exception into Error. The private items list mirrors what was last posted: mergeSectionItems and
 * removeItemAt edit it in place and repost it, while callNextPage posts the repository's own list
 * instead.
 */
package app.passes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attempted.CourseExamListRepo
import app.attempted.TargetApiService
import app.examscreen.CytaNoSharedViewModel
import com.dornerio.tbapp.models.dashboard.TargetExamCourseContent
import com.dornerio.tbapp.models.exam.examScreen.ViewAllModel
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

class CourseExamListViewModel(
    var repository: CourseExamListRepo,
    val targetId: String,
    val targetName: String
) : ViewModel(),
    CytaNoSharedViewModel {
    /**
     * Never reassigned here, so the first load and every refresh request page 0.
     */
    private var page: Long = 0L

    private var items: MutableList<Any>? = null
    var examListResult = MutableLiveData<RequestResult<Any>>()

    /**
     * Declared after examListResult, so that property already exists when startLoading writes to
     * it.
     */
    init {
        startLoading(page)
    }

    val targetRepository = TargetApiService(repository.resources)
    var deleteResult = MutableLiveData<RequestResult<Any>>()

    private fun postItems(items: MutableList<Any>?) {
        this.items = items
        // A null list is posted as an empty one, so a Success never carries null data.
        examListResult.value = RequestResult.Success(items ?: ArrayList<Any>())
    }

    private fun resetItems() {
        if (null == items) items = ArrayList()
        items?.clear()
    }

    // Number of course items already shown, used as the offset for the next page
    private fun countCourses(): Long {
        // A Loading or Error state counts as 0. For a list of 2 headers and 10
        // TargetExamCourseContent items, the next offset is 10.
        return ((examListResult.value as? RequestResult.Success<Any>)?.data as List<*>?)
            ?.filterIsInstance<TargetExamCourseContent>()?.count()
            ?.toLong()
            ?: 0L
    }

    private fun startLoading(page: Long) {
        examListResult.value = RequestResult.Loading("")
        fetchCourseExamList(page)
    }

    private fun postError(error: Exception) {
        examListResult.value = RequestResult.Error(error)
    }

    fun refresh() {
        repository.items.clear()
        startLoading(page)
    }

    // Replaces the section header of the given type with the enrolled targets
    fun mergeSectionItems(type: Int) {
        val departmentIndex = items?.indexOf(items?.firstOrNull { it is ViewAllModel && it.type == type })
        if (departmentIndex != -1) {
            repository.enrolledTargets?.forEachIndexed { position, target ->
                when (position) {
                    // The first target overwrites the header, and the rest are inserted after it
                    // in order, so 3 targets with the header at index 4 fill indices 4, 5 and 6.
                    0 -> items?.set(departmentIndex!!, target)
                    else -> items?.add(departmentIndex!! + position, target)
                }
            }
            examListResult.value = RequestResult.Success(items!!)
        }
    }

    override fun removeItemAt(targetId: String, i: Int) {
        // The delete runs asynchronously, and the row is removed at once without waiting for
        // deleteResult. Index 0 and indices past the end are never removed.
        deleteTarget(targetId)
        if (i < (items?.size ?: 0) && i > 0) {
            items?.removeAt(i)
            items?.let { postItems(it) }
        }
    }


    fun callNextPage() {
        viewModelScope.launch {
            try {
                repository.loadNextPage(targetId, countCourses())
                postItems(repository.items)
            } catch (e: Exception) {
                postError(e)
            }
        }
    }

    fun deleteTarget(targetId: String) {
        viewModelScope.launch {
            try {
                deleteResult.value = RequestResult.Loading(Unit)
                val response = targetRepository.deleteTarget(targetId)
                deleteResult.value = RequestResult.Success(response)
            } catch (e: Exception) {
                deleteResult.value = RequestResult.Error(e)
            }
        }
    }

    fun fetchCourseExamList(page: Long) {
        viewModelScope.launch {
            try {
                resetItems()
                items = repository.loadExamList(targetId, targetName, page)
                postItems(items)
            } catch (e: Exception) {
                postError(e)
            }
        }
    }
}
