package course.module

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.CourseRepository

//region view model factory
class ModuleStateViewModelFactory(private val resources: Resources) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; each created view model gets its own CourseRepository built from
        // resources.
        return ModuleStateHandlingViewModel(CourseRepository(resources)) as T
    }
}
//endregion
