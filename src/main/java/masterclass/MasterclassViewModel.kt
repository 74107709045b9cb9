package masterclass

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.masterclass.MasterclassHelper
import app.network.api.CourseItemListener
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.AllMasterclassSeriesRepo
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import reminder.ReminderToast

/**
 * All masterclass series of one exam group: the groups (categories), the selected one, and its
 * upcoming, ongoing and past sections. A lesson click sets or resets the lesson's reminder.
 */
class MasterclassViewModel(private val repository: AllMasterclassSeriesRepo) : ViewModel(), CourseItemListener {
    val superGroupsResult = MutableLiveData<RequestResult<List<MCSuperGroup>>>()
    val selectedSuperGroup = MutableLiveData<MCSuperGroup>()
    val lessonsResult = MutableLiveData<RequestResult<List<Any>>>()
    val lessonSelected = SingleLiveEvent<RequestResult<Lesson>>()
    private val sections = mutableListOf<Any>()

    fun fetchSuperGroups(isSkillCourse: Boolean) {
        viewModelScope.launch {
            superGroupsResult.value = RequestResult.Loading(null)
            superGroupsResult.value = try {
                RequestResult.Success(repository.getMCCategory()?.toMutableList() ?: mutableListOf())
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }

    /** A null id (a lesson screen came back changed) keeps the list until the next selection. */
    fun updateSupergroupId(id: String?) {
        if (id == null) return
        viewModelScope.launch {
            lessonsResult.value = RequestResult.Loading(null)
            try {
                val list = repository.getAllSeriesList(id)
                sections.clear()
                sections.addAll(list)
                lessonsResult.value = RequestResult.Success(sections.toList())
            } catch (e: Exception) {
                lessonsResult.value = RequestResult.Error(e)
            }
        }
    }

    /** The next page of series joins the list. */
    fun onViewMoreClicked() {
        repository.appendItems(sections)
        lessonsResult.value = RequestResult.Success(sections.toList())
    }

    override fun onSupergroupSelected(item: MCSuperGroup, position: Int) {
        selectedSuperGroup.value = item
    }

    override fun onItemClick(item: Lesson) {
        viewModelScope.launch {
            lessonSelected.value = RequestResult.Loading(null)
            try {
                val body = MasterclassHelper.toRequestBody(MasterclassHelper.buildLessonLinkJson(item._id, item.mcSeriesId))
                val response = repository.postRemindMe(body)
                item.reminderFlag = response.success && response.details.reminderFlag
                lessonSelected.value = RequestResult.Success(item)
            } catch (e: Exception) {
                lessonSelected.value = RequestResult.Error(e)
            }
        }
    }

    /** Tells the student the reminder for the lesson is now set. */
    fun openLesson(context: Context, lesson: Lesson) {
        if (lesson.reminderFlag) {
            ReminderToast().show(context, context.getString(R.string.masterclass_join_toast_msg), null)
        }
    }
}
