/*
 * Deletes a single target through TargetRepo inside viewModelScope. It publishes Loading, then
 * Success with the repository response or Error with the thrown exception, on a LiveData that the
 * dialog observes. The SavedStateHandle is accepted but never stored.
 */
package removetarget

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.TargetRepo
import kotlinx.coroutines.launch

class RemoveDialogViewModel(
    private val repo: TargetRepo,
    handle: SavedStateHandle
) : ViewModel() {

    private var result = MutableLiveData<RequestResult<Any>>()

    val resultLiveData: MutableLiveData<RequestResult<Any>>
        get() = result

    fun deleteTarget(id: String) {
        viewModelScope.launch {
            try {
                result.value = RequestResult.Loading("loading...")

                // The repository call takes a list, so the one id is wrapped in a one-element
                // list.
                val targetIds = emptyList<String>().toMutableList()
                targetIds.add(id)

                val response = repo.deleteTargets(targetIds)
                result.value = RequestResult.Success(response)
            } catch (e: Exception) {
                e.printStackTrace()
                result.value = RequestResult.Error(e)
            }
        }
    }
}
