/*
 * Creates IxbeVexNotesViewModel with a new module repository and a CourseRepository built from the
 * held Resources.
 */
package app.ixbevex.notes

import android.content.res.Resources

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dornerio.tbapp.repo.repositories.CourseRepository
import com.dornerio.tbapp.repo.repositories.IxbeVexModulesRepository

/**
 * The Resources object is kept for the factory's lifetime and passed to each new CourseRepository.
 */
class IxbeVexNotesViewModelFactory(private var resources: Resources) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * Builds new repositories on every call. The unchecked cast assumes modelClass is
     * IxbeVexNotesViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return IxbeVexNotesViewModel(
            repository = IxbeVexModulesRepository(),
            courseRepo = CourseRepository(resources)
        ) as T
    }
}
