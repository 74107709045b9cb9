package cytano

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.CourseRepository
import com.dornerio.tbapp.repo.repositories.CytaNoRepository

class CytaNoViewModelFactory(private val resources: Resources) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Returns a CytaNoAnalysisViewModel whatever modelClass asks for, and both
     * repositories share the same resources.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CytaNoAnalysisViewModel(
            CytaNoRepository(),
            CourseRepository(resources)
        ) as T
    }
}
