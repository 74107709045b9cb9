/*
 * Creates the vault page view models from the supplied Resources, building fresh repositories for
 * each instance it returns.
 */
package app.home.explore

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.CountRepository
import com.dornerio.tbapp.repo.repositories.NewsRepo
import userlibrary.search.UserLibrarySearchRepository
import userlibrary.search.VaultPageViewModel

class VaultViewModelFactory(
    application: Application,
    private val resources: Resources
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A branch matches when the requested class is that view model or one of its supertypes,
        // and the first matching branch wins. Any other class throws IllegalArgumentException.
        return when {
            modelClass.isAssignableFrom(VaultViewModel::class.java) -> {
                VaultViewModel(CountRepository(), NewsRepo(), resources) as T
            }
            modelClass.isAssignableFrom(VaultPageViewModel::class.java) -> {
                VaultPageViewModel(UserLibrarySearchRepository(resources),resources) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
