package course.video

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.CountRepository

/** Builds a [CourseVideoViewModel] with the screen's resources and the offline-video repository. */
class CourseVideoViewModelFactory(private val resources: Resources) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CourseVideoViewModel(resources, CountRepository()) as T
}
