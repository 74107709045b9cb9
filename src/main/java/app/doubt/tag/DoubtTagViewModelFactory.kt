/*
 * Builds DoubtTagViewModel with its two repositories for ViewModelProvider, which cannot call a
 * constructor that takes arguments on its own.
 */
package app.doubt.tag

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import com.dornerio.tbapp.repo.repositories.DoubtTagRepository

class DoubtTagViewModelFactory(private val repo: DoubtTagRepository, private val doubtsRepo: DoubtRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked: a DoubtTagViewModel is returned whatever modelClass is requested.
        return DoubtTagViewModel(repo, doubtsRepo) as T
    }
}
