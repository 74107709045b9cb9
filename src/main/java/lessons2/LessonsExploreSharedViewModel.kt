/*
 * ViewModel whose LiveData fields carry a message text, a loading flag, an entity id, and refresh
 * and reminder flags to any observer. The trigger and set methods assign value directly, so they
 * must be called on the main thread. setReminder sends a remind-me request for a lesson in a
 * coroutine tied to the ViewModel's lifetime and routes failures to messageLiveData.
 */
package lessons2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.masterclassmodule.remind.RemindMeModel
import com.dornerio.tbapp.repo.repositories.MasterclassRepo
import kotlinx.coroutines.launch
import app.masterclass.MasterclassHelper

internal class LessonsExploreSharedViewModel : ViewModel() {

    val repository = MasterclassRepo()

    val messageLiveData = MutableLiveData<String>()

    val loadingLiveData = MutableLiveData<Boolean>()

    val entityIdLiveData = MutableLiveData<String>()

    val refreshLiveData = MutableLiveData<Boolean>()

    val reminderLiveData = MutableLiveData<Boolean>()

    fun triggerRefresh() {
        refreshLiveData.value = true
    }

    fun triggerReminder() {
        reminderLiveData.value = true
    }

    fun setEntityId(entityId: String) {
        entityIdLiveData.value = entityId
    }

    fun setMessage(string: String) {
        messageLiveData.value = string
    }

    fun showLoading() {
        loadingLiveData.value = true
    }

    fun setReminder(id: String, mcSeriesId: String) {
        viewModelScope.launch {
            // The lesson id and series id are turned into a JSON request body by MasterclassHelper
            // before the repository call.
            val requestBody = MasterclassHelper
                .toRequestBody(MasterclassHelper.buildLessonLinkJson(id, mcSeriesId))
            try {
                val result: RemindMeModel = repository.remindMe(requestBody)
            } catch (e: Exception) {
                // Failures to set the reminder are reported through messageLiveData
                setMessage(e.message ?: e.toString())
            }
        }
    }
}
