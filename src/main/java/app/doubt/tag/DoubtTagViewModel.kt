/*
 * Loads doubt tags, related tags and tag search results from DoubtTagRepository, and saves a
 * doubt's chosen tags through DoubtRepository. Each outcome is published as a RequestResult in its
 * own LiveData. Every call launches a coroutine in viewModelScope, so the work is cancelled when
 * the ViewModel is cleared. Any Exception becomes RequestResult.Error instead of propagating.
 */
package app.doubt.tag

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.dnd.tag.DoubtTag
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import com.dornerio.tbapp.repo.repositories.DoubtTagRepository
import kotlinx.coroutines.launch

class DoubtTagViewModel(private val repo: DoubtTagRepository, private val doubtsRepo: DoubtRepository) : ViewModel() {
    val tagsResult = MutableLiveData<RequestResult<Any>>()
    val relatedTagsResult = MutableLiveData<RequestResult<Any>>()
    val searchTagsResult = MutableLiveData<RequestResult<Any>>()
    val updateResult = MutableLiveData<RequestResult<Any>>()

    fun getDoubtTags() {
        // Loading is set synchronously before the launch, so observers see it even if the
        // coroutine finishes at once; the related and search calls emit no Loading state.
        tagsResult.value = RequestResult.Loading("loading")
        viewModelScope.launch {
            try {
                val tags = repo.getDoubtTags()
                tagsResult.value = RequestResult.Success(tags)
            } catch (e: Exception) {
                tagsResult.value = RequestResult.Error(e)
            }
        }
    }

    fun getRelatedTags(id: String) {
        viewModelScope.launch {
            try {
                relatedTagsResult.value = RequestResult.Success(repo.getRelatedTags(id))
            } catch (e: Exception) {
                relatedTagsResult.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Earlier searches are not cancelled, so searchTagsResult holds whichever request completes
     * last.
     */
    fun getSearchTags(it: String) {
        viewModelScope.launch {
            try {
                searchTagsResult.value = RequestResult.Success(repo.getSearchTags(it))
            } catch (e: Exception) {
                searchTagsResult.value = RequestResult.Error(e)
            }
        }
    }

    fun updateDoubtState(doubtID: String, postTags: ArrayList<DoubtTag>) {
        viewModelScope.launch {
            // Assigning value directly works because viewModelScope runs on the main thread; here
            // Loading is emitted inside the coroutine rather than before it.
            updateResult.value = RequestResult.Loading("Loading")
            try {
                updateResult.value = RequestResult.Success(doubtsRepo.updateDoubtTags(doubtID, postTags))
            } catch (e: Exception) {
                updateResult.value = RequestResult.Error(e)
            }
        }
    }
}
