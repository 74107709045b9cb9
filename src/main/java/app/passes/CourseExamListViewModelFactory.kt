/*
 * Builds CourseExamListViewModel with a new CourseExamListRepo; a null targetId throws here, and
 * the result is cast to the requested class.
 */
package app.passes

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attempted.CourseExamListRepo

class CourseExamListViewModelFactory(
    private val resources: Resources,
    private val targetId: String?,
    private val targetName: String
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return (CourseExamListViewModel(CourseExamListRepo(resources), targetId!!, targetName) as T)
    }
}
