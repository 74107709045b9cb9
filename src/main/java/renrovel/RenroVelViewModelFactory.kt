package renrovel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class RenroVelViewModelFactory(private val repository: RenroVelRepository,
                               owner: SavedStateRegistryOwner,
                               defaultArgs: Bundle? = null) :
    AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * Ignores key and modelClass and always builds RenroVelViewModel, so the unchecked cast holds
     * only when that class is requested.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle) =
       (RenroVelViewModel(repository, handle) as T)
}
