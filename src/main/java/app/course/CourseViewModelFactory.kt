/*
 * Hands ViewModelProvider a CourseViewModel built with the given resources and course id.
 */
package app.course

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the [CourseViewModel] of course [courseId]. */
class CourseViewModelFactory(private val resources: Resources, private val courseId: String) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so whatever class is asked for, the result is a CourseViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CourseViewModel(resources, courseId) as T
}
