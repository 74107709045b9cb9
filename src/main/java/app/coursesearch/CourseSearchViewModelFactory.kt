/*
 * Builds CourseSearchViewModel with a given Application and ResourcesRepository, which a plain
 * no-argument factory cannot supply.
 */
package app.coursesearch

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.ResourcesRepository

class CourseSearchViewModelFactory(
    private val application: Application,
    private val courseRepository: ResourcesRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Always builds a CourseSearchViewModel and casts it to T, whatever modelClass is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CourseSearchViewModel(application, courseRepository = courseRepository) as T
}
