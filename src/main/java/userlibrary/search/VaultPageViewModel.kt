package userlibrary.search

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.galveVan.request.SearchRequest
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

/**
 * The user library's search: the global search previews every saved type (headers and up to three
 * items each); a per-type search then pages the types that preview found.
 */
class VaultPageViewModel(
    private val repository: UserLibrarySearchRepository,
    private val resources: Resources
) : ViewModel() {

    val searchResults = MutableLiveData<RequestResult<List<Any>>>()

    fun search(request: SearchRequest, global: Boolean) {
        searchResults.value = RequestResult.Loading("")
        viewModelScope.launch {
            searchResults.value = try {
                RequestResult.Success(
                    if (global) repository.getGlobalSearchResponse(request) else repository.getSearchResponse(request)
                )
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }
}
