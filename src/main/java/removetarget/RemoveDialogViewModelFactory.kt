/*
 * Builds RemoveDialogViewModel from the given TargetRepo and the SavedStateHandle that
 * AbstractSavedStateViewModelFactory supplies from the owner's saved state registry.
 */
package removetarget

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dornerio.tbapp.repo.repositories.TargetRepo

class RemoveDialogViewModelFactory(
    private val repo: TargetRepo,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // The cast is unchecked: a RemoveDialogViewModel is returned whatever modelClass is
        // requested.
        @Suppress("UNCHECKED_CAST")
        return RemoveDialogViewModel(repo, handle) as T
    }
}
