package syritor

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dornerio.tbapp.repo.repositories.SyriTorRepo

/**
 * ViewModelFactory for SyriTorViewModel
 */
@Suppress("UNCHECKED_CAST")
class SyriTorViewModelFactory(
    private val repository: SyriTorRepo,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    /**
     * modelClass is ignored and this always builds SyriTorViewModel, so the factory must only be
     * asked for that class.
     */
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T = SyriTorViewModel(
        repository,
        handle
    ) as T
}
