/*
 * Loads one custom group's content and its display name, and keeps the group id so that refresh
 * can repeat the last load. Each fetch publishes Loading first. On success it sets the name and
 * then publishes the content as Success. If any step throws, it publishes Error instead.
 */
package app.select.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CustomGroupRepo
import kotlinx.coroutines.launch

class CustomGroupViewModel : ViewModel() {

    private var groupId = ""
    private val customGroupRepo = CustomGroupRepo()
    val customGroupName = MutableLiveData<String>()
    val responseData = MutableLiveData<RequestResult<Any>>()

    /**
     * Fetches the custom group content
     */
    private fun fetchCustomGroup(id: String) {
        viewModelScope.launch {
            try {
                responseData.value = RequestResult.Loading("")
                val response = customGroupRepo.getCustomGroupContent(id)
                // The name is read from the repository only after getCustomGroupContent returns,
                // so it reflects whatever that call left in groupTitle.
                customGroupName.value = resolveGroupName()
                responseData.value = RequestResult.Success(response)
            } catch (e: Exception) {
                responseData.value = RequestResult.Error(e)
            }
        }
    }

    /* Returns the group title held by the repository */
    fun resolveGroupName(): String {
        return customGroupRepo.groupTitle
    }

    fun refresh() {
        fetchCustomGroup(groupId)
    }

    fun loadCustomGroup(groupId: String) {
        // The id is stored before fetching so that refresh repeats this same group.
        this.groupId = groupId
        fetchCustomGroup(groupId)
    }
}
