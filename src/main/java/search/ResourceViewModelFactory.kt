/*
 * Answers every ViewModel request with a SearchViewModel backed by a SearchRepo built from the
 * query and resources, whatever class was requested.
 */
package search

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attempted.SearchRepo

class ResourceViewModelFactory(
    private val query : String?,
    private val resources: Resources
    ) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchViewModel(SearchRepo(query,resources)) as T
    }
}
