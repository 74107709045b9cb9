/*
 * Builds view models through a saved-state factory: create ignores key and modelClass and always
 * returns a YourExamsViewModel built from the ExamRepository and the SavedStateHandle, cast
 * unchecked to the requested type.
 */
package app.bravotix.di

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dornerio.tbapp.repo.repositories.ExamRepository

class BravoTixViewModelFactory(
    private val repository: ExamRepository, owner: SavedStateRegistryOwner, bundle: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, bundle) {

    override fun <T : ViewModel> create(
        key: String, modelClass: Class<T>, handle: SavedStateHandle
    ): T {
        return YourExamsViewModel(repository, handle) as T
    }
}
