/*
 * Builds CourseDetailsCheckoutViewModel with a new CourseModuleRepository, whatever model class is
 * requested.
 */
package app.course.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.CourseModuleRepository

class CourseCheckoutViewModelFactory: ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CourseDetailsCheckoutViewModel(CourseModuleRepository()) as T
    }
}
