/*
 * Builds LorsaTorViewModel with the given TargetRepo through the saved-state factory, so each
 * ViewModel gets a SavedStateHandle tied to owner and filled from defaultArgs when nothing is
 * saved.
 */
package app.lorsator

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.dornerio.tbapp.repo.repositories.TargetRepo

class LorsaTorViewModelFactory(
    private val repository: TargetRepo,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * Whatever modelClass is requested, an LorsaTorViewModel is returned, so the cast is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // The key and modelClass are ignored, so each call builds a new LorsaTorViewModel.
        return LorsaTorViewModel(repository, handle) as T
    }
}
