/*
 * Creates a SearchesCategoryViewModel for whatever class is requested, giving it a SearchRepo
 * built from the query and resources passed in.
 */
package app.search

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attempted.SearchRepo

class SearchesCategoryViewModelFactory(private val query: String,private val resources: Resources) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchesCategoryViewModel(repo = SearchRepo(query, resources)) as T
    }
}
