/*
 * Builds a SubjectFilterViewModel with a new SubjectFilterRepo for each call, whatever modelClass
 * asks for, by casting it to T.
 */
package app.subjectfilter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.SubjectFilterRepo

class SubjectFilterViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SubjectFilterViewModel(SubjectFilterRepo()) as T
    }
}
